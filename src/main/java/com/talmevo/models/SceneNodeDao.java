/*
 * Persists SceneNode objects in SCENE_NODE through greenDAO's AbstractDao, covering schema
 * creation and removal, binding an entity's eight fields into a prepared statement, and rebuilding
 * entities from cursor rows. Strings go to TEXT columns, dates are stored as INTEGER milliseconds
 * via getTime and restored with new Date(long), and a null field becomes SQL NULL and comes back
 * as null. The column order fixed by Properties, the bind indexes and the cursor offsets must stay
 * in step; updateKeyAfterInsert and attachEntity finish an insert or load by setting the row id
 * and the session.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SCENE_NODE".
*/
public class SceneNodeDao extends AbstractDao<SceneNode, Long> {

    public static final String TABLENAME = "SCENE_NODE";

    /**
     * Properties of entity SceneNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IDENTIFIER is declared UNIQUE in createTable, so two rows cannot share the same non-null
         * identifier.
         */
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Date properties map to INTEGER columns holding milliseconds as returned by getTime.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Inside_id = new Property(4, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Map = new Property(5, String.class, "map", false, "MAP");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
    };

    /**
     * Only set by the two-argument constructor; with the one-argument constructor attachEntity
     * passes null, and the entity's navigation point query then throws DaoException.
     */
    private DaoSession daoSession;

    public SceneNodeDao(DaoConfig config) {
        super(config);
    }
    
    public SceneNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is ordinal order 0 to 7 from Properties; adding a column means
        // appending it here, in bindValues at the next index and in both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "'SCENE_NODE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'INSIDE_ID' TEXT," + // 4: inside_id
                "'MAP' TEXT," + // 5: map
                "'TYPE' TEXT," + // 6: type
                "'TITLE' TEXT);"); // 7: title
        // The fts3 virtual table repeats the same eight columns for full-text search and is
        // dropped together with the main table.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_SCENE_NODE' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'INSIDE_ID' TEXT," + // 4: inside_id
                "'MAP' TEXT," + // 5: map
                "'TYPE' TEXT," + // 6: type
                "'TITLE' TEXT);"); // 7: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCENE_NODE'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_SCENE_NODE'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SceneNode entity) {
        // Reused statements keep old bindings, and null fields below are skipped rather than
        // bound, so clearing first is what turns them into NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            // Bind index is ordinal plus one: identifier has ordinal 1, so it binds at 2.
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // Example: a Date whose getTime() is 1500 binds the long 1500, and readEntity rebuilds
            // it as new Date(1500), so the round trip keeps millisecond precision.
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(5, inside_id);
        }
 
        String map = entity.getMap();
        if (map != null) {
            stmt.bindString(6, map);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
    }

    @Override
    protected void attachEntity(SceneNode entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SceneNode readEntity(Cursor cursor, int offset) {
        // The eight arguments follow the full SceneNode constructor order; NULL text stays null
        // and NULL dates stay null instead of becoming a Date of 0.
        SceneNode entity = new SceneNode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inside_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // map
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SceneNode entity, int offset) {
        // Overwrites every field of an existing instance, so columns that are NULL clear any value
        // the instance held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setInside_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMap(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SceneNode entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted with a null id afterwards
        // reports its real key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SceneNode entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that SceneNode instances can be changed in place, so keys and
        // re-read column values are written into existing objects.
        return true;
    }
    
}

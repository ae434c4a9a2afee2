/*
 * Maps ProjectGeoLoc objects to and from rows of PROJECT_GEO_LOC on top of greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity into a prepared
 * statement for writes, and readKey and readEntity rebuild entities from cursor rows. One column
 * order is shared by the Properties ordinals, the statement bind indexes (ordinal plus one) and
 * the cursor offsets, so all three must change together. After an insert, updateKeyAfterInsert
 * stores the new row id in the entity, and attachEntity hands entities the session their relation
 * getters need.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PROJECT_GEO_LOC".
*/
public class ProjectGeoLocDao extends AbstractDao<ProjectGeoLoc, Long> {

    public static final String TABLENAME = "PROJECT_GEO_LOC";

    /**
     * Properties of entity ProjectGeoLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 here must match the column order in createTable, the bind indexes in
         * bindValues and the offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectID = new Property(1, Long.class, "projectID", false, "PROJECT_ID");
        public final static Property GeoLocID = new Property(2, Long.class, "geoLocID", false, "GEO_LOC_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on,
     * leaving entities unable to resolve their relations.
     */
    private DaoSession daoSession;

    public ProjectGeoLocDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectGeoLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PROJECT_GEO_LOC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PROJECT_ID' INTEGER," + // 1: projectID
                "'GEO_LOC_ID' INTEGER);"); // 2: geoLocID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_PROJECT_GEO_LOC' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PROJECT_ID' INTEGER," + // 1: projectID
                "'GEO_LOC_ID' INTEGER);"); // 2: geoLocID
        // SQLite rejects a second row with the same project and location pair, but because unique
        // indexes treat NULLs as distinct, rows with a null PROJECT_ID or GEO_LOC_ID are not
        // blocked by it.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PROJECT_GEO_LOC_PROJECT_ID_GEO_LOC_ID ON PROJECT_GEO_LOC" +
                " (PROJECT_ID,GEO_LOC_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROJECT_GEO_LOC'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_PROJECT_GEO_LOC'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProjectGeoLoc entity) {
        // The statement may be reused, so old values are cleared first; otherwise a null field,
        // which is left unbound below, would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves this slot NULL, and SQLite then assigns the next row id for the
            // INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Long projectID = entity.getProjectID();
        if (projectID != null) {
            stmt.bindLong(2, projectID);
        }
 
        Long geoLocID = entity.getGeoLocID();
        if (geoLocID != null) {
            stmt.bindLong(3, geoLocID);
        }
    }

    @Override
    protected void attachEntity(ProjectGeoLoc entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, so a query that puts these columns after others
        // passes their starting position as offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProjectGeoLoc readEntity(Cursor cursor, int offset) {
        ProjectGeoLoc entity = new ProjectGeoLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // projectID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // geoLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectGeoLoc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGeoLocID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProjectGeoLoc entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 12 leaves getId()
        // returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProjectGeoLoc entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps EventGroupGeoLoc objects to a three-column SQLite table that pairs an event-group id with a
 * geo-loc id, as a greenDAO AbstractDao keyed by Long. The static createTable and dropTable build
 * and remove that table along with an FTS3 virtual copy and a unique index on the id pair. At
 * runtime the base DAO calls bindValues to fill statements, readKey and readEntity to turn cursor
 * rows into objects, and updateKeyAfterInsert to copy a new row id onto the entity. Column order 0
 * to 2 is shared by Properties, the SQL, the bind positions and the cursor reads, so all four must
 * change together.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EVENT_GROUP_GEO_LOC".
*/
public class EventGroupGeoLocDao extends AbstractDao<EventGroupGeoLoc, Long> {

    public static final String TABLENAME = "EVENT_GROUP_GEO_LOC";

    /**
     * Properties of entity EventGroupGeoLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 0 is the cursor position that readKey and readEntity read relative to their
         * offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventGroupID = new Property(1, Long.class, "eventGroupID", false, "EVENT_GROUP_ID");
        public final static Property GeoLocID = new Property(2, Long.class, "geoLocID", false, "GEO_LOC_ID");
    };

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    public EventGroupGeoLocDao(DaoConfig config) {
        super(config);
    }
    
    public EventGroupGeoLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_GROUP_GEO_LOC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER," + // 1: eventGroupID
                "'GEO_LOC_ID' INTEGER);"); // 2: geoLocID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_EVENT_GROUP_GEO_LOC' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER," + // 1: eventGroupID
                "'GEO_LOC_ID' INTEGER);"); // 2: geoLocID
        // A second row with the same EVENT_GROUP_ID and GEO_LOC_ID pair fails with a constraint
        // error, but rows where either id is NULL never collide, since SQLite treats NULLs as
        // distinct here.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_GROUP_GEO_LOC_EVENT_GROUP_ID_GEO_LOC_ID ON EVENT_GROUP_GEO_LOC" +
                " (EVENT_GROUP_ID,GEO_LOC_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_GROUP_GEO_LOC'";
        db.execSQL(sql);
        // The FTS3 companion is dropped as well; the unique index needs no drop of its own because
        // SQLite removes it with its table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_EVENT_GROUP_GEO_LOC'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventGroupGeoLoc entity) {
        // The statement is reused, so clearing matters: a null field is left unbound and is
        // written as NULL rather than as the previous entity's value. Bind positions 1 to 3 are
        // the property ordinals plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventGroupID = entity.getEventGroupID();
        if (eventGroupID != null) {
            stmt.bindLong(2, eventGroupID);
        }
 
        Long geoLocID = entity.getGeoLocID();
        if (geoLocID != null) {
            stmt.bindLong(3, geoLocID);
        }
    }

    @Override
    protected void attachEntity(EventGroupGeoLoc entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventGroupGeoLoc readEntity(Cursor cursor, int offset) {
        EventGroupGeoLoc entity = new EventGroupGeoLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventGroupID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // geoLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventGroupGeoLoc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventGroupID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGeoLocID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventGroupGeoLoc entity, long rowId) {
        // rowId is the SQLite row id of the insert, which an INTEGER PRIMARY KEY column equals;
        // inserting with a null id that SQLite numbers 12 sets id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventGroupGeoLoc entity) {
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

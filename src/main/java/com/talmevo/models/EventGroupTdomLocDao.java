/*
 * Persists EventGroupTdomLoc links, each an event-group id paired with a tdom-loc id, in SQLite
 * via greenDAO's AbstractDao with a Long key. Setup and teardown are static: createTable issues
 * three statements (table, FTS3 virtual table, unique index on the id pair) and dropTable removes
 * the two tables. Instance methods are callbacks for the base DAO, which binds entities into
 * statements on write and rebuilds or refills them from cursor rows on read, always using the
 * column order id, event-group id, tdom-loc id. After an insert the generated row id is written
 * back to the entity.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EVENT_GROUP_TDOM_LOC".
*/
public class EventGroupTdomLocDao extends AbstractDao<EventGroupTdomLoc, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name as its own literal, so renaming
     * the table means changing those strings as well.
     */
    public static final String TABLENAME = "EVENT_GROUP_TDOM_LOC";

    /**
     * Properties of entity EventGroupTdomLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventGroupID = new Property(1, Long.class, "eventGroupID", false, "EVENT_GROUP_ID");
        public final static Property TdomLocID = new Property(2, Long.class, "tdomLocID", false, "TDOM_LOC_ID");
    };

    private DaoSession daoSession;

    public EventGroupTdomLocDao(DaoConfig config) {
        super(config);
    }
    
    public EventGroupTdomLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes CREATE fail when the table or index already exists; IF NOT
        // EXISTS turns that into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_GROUP_TDOM_LOC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER," + // 1: eventGroupID
                "'TDOM_LOC_ID' INTEGER);"); // 2: tdomLocID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_EVENT_GROUP_TDOM_LOC' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER," + // 1: eventGroupID
                "'TDOM_LOC_ID' INTEGER);"); // 2: tdomLocID
        // The index makes each event-group and tdom-loc pair unique; inserting the same non-null
        // pair twice raises a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_GROUP_TDOM_LOC_EVENT_GROUP_ID_TDOM_LOC_ID ON EVENT_GROUP_TDOM_LOC" +
                " (EVENT_GROUP_ID,TDOM_LOC_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_GROUP_TDOM_LOC'";
        db.execSQL(sql);
        // ifExists governs both drops; when false, a missing FTS3 table makes the second statement
        // throw after the main table is already gone.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_EVENT_GROUP_TDOM_LOC'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventGroupTdomLoc entity) {
        // Because only non-null fields are bound, clearing first keeps values from the last use of
        // this statement from leaking into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventGroupID = entity.getEventGroupID();
        if (eventGroupID != null) {
            stmt.bindLong(2, eventGroupID);
        }
 
        Long tdomLocID = entity.getTdomLocID();
        if (tdomLocID != null) {
            stmt.bindLong(3, tdomLocID);
        }
    }

    @Override
    protected void attachEntity(EventGroupTdomLoc entity) {
        super.attachEntity(entity);
        // Passing the DAO's session lets the entity resolve its relations; when this DAO was built
        // without a session the entity receives null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventGroupTdomLoc readEntity(Cursor cursor, int offset) {
        EventGroupTdomLoc entity = new EventGroupTdomLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventGroupID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // tdomLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventGroupTdomLoc entity, int offset) {
        // Overwrites every field of an existing object in place from the row, setting null
        // wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventGroupID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTdomLocID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventGroupTdomLoc entity, long rowId) {
        // For an INTEGER PRIMARY KEY the SQLite row id is the _id value, so the entity ends up
        // with the key the row was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventGroupTdomLoc entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entity objects may be changed in place, as
        // updateKeyAfterInsert does when it sets the id.
        return true;
    }
    
}

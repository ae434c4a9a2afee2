/*
 * Reads and writes EventTdomLoc link rows, each joining one event id to one tdom-loc id, through
 * greenDAO's AbstractDao with a Long primary key. The static createTable creates the table, an
 * FTS3 virtual copy and a unique index on the id pair, and dropTable removes both tables. On
 * insert and update the base DAO has bindValues fill a statement, and updateKeyAfterInsert stores
 * the resulting row id on the entity; on load, readKey and readEntity take positions 0 to 2 after
 * a cursor offset. attachEntity gives each entity the DAO session so it can reach its own DAO.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EVENT_TDOM_LOC".
*/
public class EventTdomLocDao extends AbstractDao<EventTdomLoc, Long> {

    public static final String TABLENAME = "EVENT_TDOM_LOC";

    /**
     * Properties of entity EventTdomLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks id as the primary key stored in _id; ordinals give each column's
         * place after the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventID = new Property(1, Long.class, "eventID", false, "EVENT_ID");
        public final static Property TdomLocID = new Property(2, Long.class, "tdomLocID", false, "TDOM_LOC_ID");
    };

    private DaoSession daoSession;

    public EventTdomLocDao(DaoConfig config) {
        super(config);
    }
    
    public EventTdomLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the order Properties, bindValues and readEntity assume; inserting a
        // column in the middle would shift every position.
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_TDOM_LOC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventID
                "'TDOM_LOC_ID' INTEGER);"); // 2: tdomLocID
        // The FTS3 twin is created under the same IF NOT EXISTS rule as the main table.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_EVENT_TDOM_LOC' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventID
                "'TDOM_LOC_ID' INTEGER);"); // 2: tdomLocID
        // Rejects a second row joining the same event id and tdom-loc id when both are non-null.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_TDOM_LOC_EVENT_ID_TDOM_LOC_ID ON EVENT_TDOM_LOC" +
                " (EVENT_ID,TDOM_LOC_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_TDOM_LOC'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_EVENT_TDOM_LOC'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventTdomLoc entity) {
        // A null field leaves its parameter unbound after the clear, so it is stored as NULL; a
        // null id lets SQLite pick the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindLong(2, eventID);
        }
 
        Long tdomLocID = entity.getTdomLocID();
        if (tdomLocID != null) {
            stmt.bindLong(3, tdomLocID);
        }
    }

    @Override
    protected void attachEntity(EventTdomLoc entity) {
        super.attachEntity(entity);
        // The base step runs before the entity gets the session, which is null when this DAO was
        // built by the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventTdomLoc readEntity(Cursor cursor, int offset) {
        // Offsets matter when several entities share one cursor row: with offset 6 the id, event
        // id and tdom-loc id are columns 6, 7 and 8.
        EventTdomLoc entity = new EventTdomLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // tdomLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventTdomLoc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTdomLocID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventTdomLoc entity, long rowId) {
        // The row id SQLite gave the insert is the _id; an entity inserted with a null id and
        // given row id 3 ends with id 3.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventTdomLoc entity) {
        // Gives null for a null entity instead of failing, and null for an entity whose id was
        // never assigned.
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

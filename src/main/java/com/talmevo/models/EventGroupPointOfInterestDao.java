/*
 * Stores EventGroupPointOfInterest link objects, each tying one event-group id to one
 * point-of-interest id, in table EVENT_GROUP_POINT_OF_INTEREST through greenDAO's AbstractDao.
 * createTable makes the table, a same-shaped FTS3 virtual table and a unique index over the two
 * ids; dropTable removes both tables. The base DAO drives the instance methods: bindValues writes
 * an entity into a statement, the readEntity pair and readKey read it back from a cursor, and
 * updateKeyAfterInsert and getKey move the Long primary key between row and object. The fixed
 * column order id, event-group id, point-of-interest id ties these methods together.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EVENT_GROUP_POINT_OF_INTEREST".
*/
public class EventGroupPointOfInterestDao extends AbstractDao<EventGroupPointOfInterest, Long> {

    public static final String TABLENAME = "EVENT_GROUP_POINT_OF_INTEREST";

    /**
     * Properties of entity EventGroupPointOfInterest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key mapped to column _id; the ordinals give each column's
         * position after the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventGroupID = new Property(1, Long.class, "eventGroupID", false, "EVENT_GROUP_ID");
        public final static Property PointOfInterestID = new Property(2, Long.class, "pointOfInterestID", false, "POINT_OF_INTEREST_ID");
    };

    /**
     * Kept so attachEntity can give every loaded or inserted entity the session that built this
     * DAO.
     */
    private DaoSession daoSession;

    public EventGroupPointOfInterestDao(DaoConfig config) {
        super(config);
    }
    
    public EventGroupPointOfInterestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EVENT_GROUP_POINT_OF_INTEREST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER," + // 1: eventGroupID
                "'POINT_OF_INTEREST_ID' INTEGER);"); // 2: pointOfInterestID
        // The FTS3 table declares the same three columns as the main table; createTable always
        // creates both, so dropTable also removes both.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_EVENT_GROUP_POINT_OF_INTEREST' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_GROUP_ID' INTEGER," + // 1: eventGroupID
                "'POINT_OF_INTEREST_ID' INTEGER);"); // 2: pointOfInterestID
        // With ifNotExists false and the table already present, the CREATE TABLE above throws
        // before this index is reached.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EVENT_GROUP_POINT_OF_INTEREST_EVENT_GROUP_ID_POINT_OF_INTEREST_ID ON EVENT_GROUP_POINT_OF_INTEREST" +
                " (EVENT_GROUP_ID,POINT_OF_INTEREST_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EVENT_GROUP_POINT_OF_INTEREST'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_EVENT_GROUP_POINT_OF_INTEREST'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventGroupPointOfInterest entity) {
        // Clearing old bindings before each entity means a null Long field ends up as SQL NULL; a
        // null id leaves _id to SQLite to assign.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventGroupID = entity.getEventGroupID();
        if (eventGroupID != null) {
            stmt.bindLong(2, eventGroupID);
        }
 
        Long pointOfInterestID = entity.getPointOfInterestID();
        if (pointOfInterestID != null) {
            stmt.bindLong(3, pointOfInterestID);
        }
    }

    @Override
    protected void attachEntity(EventGroupPointOfInterest entity) {
        super.attachEntity(entity);
        // The base class handling runs first, then the entity receives the session it needs for
        // its own lookups and active operations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EventGroupPointOfInterest readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor: with offset 0 the three ids
        // are columns 0, 1 and 2, with offset 3, as in a joined row, they are 3, 4 and 5. A NULL
        // column becomes a null Long, not 0.
        EventGroupPointOfInterest entity = new EventGroupPointOfInterest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventGroupID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // pointOfInterestID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventGroupPointOfInterest entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventGroupID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPointOfInterestID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventGroupPointOfInterest entity, long rowId) {
        // The new row id becomes the entity's id, so the object can be updated or deleted by key
        // right after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EventGroupPointOfInterest entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity never
        // inserted also yields null.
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

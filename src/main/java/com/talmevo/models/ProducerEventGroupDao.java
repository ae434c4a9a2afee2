/*
 * Maps ProducerEventGroup objects to rows of a three-column link table of a producer id and an
 * event group id, through greenDAO's AbstractDao, which calls these hooks on insert, load and
 * query. bindValues writes the non-null fields into statement slots 1 to 3, and the readEntity
 * methods read the same columns from a cursor starting at a given offset. After an insert,
 * updateKeyAfterInsert copies the assigned row id into the entity. attachEntity passes each
 * managed entity the session given to the two-argument constructor. createTable also builds an
 * fts3 table with the same columns and a unique index on the id pair.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCER_EVENT_GROUP".
*/
public class ProducerEventGroupDao extends AbstractDao<ProducerEventGroup, Long> {

    public static final String TABLENAME = "PRODUCER_EVENT_GROUP";

    /**
     * Properties of entity ProducerEventGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and the bind slot minus one. The true flag marks _id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property name starts with a capital P, while its column is PRODUCER_ID. Queries
         * refer to it through this constant.
         */
        public final static Property ProducerID = new Property(1, Long.class, "ProducerID", false, "PRODUCER_ID");
        public final static Property EventGroupID = new Property(2, Long.class, "eventGroupID", false, "EVENT_GROUP_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;

    public ProducerEventGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ProducerEventGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing table or index makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER_EVENT_GROUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER," + // 1: ProducerID
                "'EVENT_GROUP_ID' INTEGER);"); // 2: eventGroupID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_PRODUCER_EVENT_GROUP' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER," + // 1: ProducerID
                "'EVENT_GROUP_ID' INTEGER);"); // 2: eventGroupID
        // Allows one row per producer and event group pair, so inserting a duplicate link fails
        // with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUCER_EVENT_GROUP_PRODUCER_ID_EVENT_GROUP_ID ON PRODUCER_EVENT_GROUP" +
                " (PRODUCER_ID,EVENT_GROUP_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the main table also drops its unique index in SQLite. The fts table needs the
        // separate drop below.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER_EVENT_GROUP'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_PRODUCER_EVENT_GROUP'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProducerEventGroup entity) {
        // The statement is reused, so clearing it makes null fields bind as SQL NULL. For example,
        // id null, ProducerID 4 and eventGroupID 11 leaves slot 1 NULL, so SQLite assigns the id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long ProducerID = entity.getProducerID();
        if (ProducerID != null) {
            stmt.bindLong(2, ProducerID);
        }
 
        Long eventGroupID = entity.getEventGroupID();
        if (eventGroupID != null) {
            stmt.bindLong(3, eventGroupID);
        }
    }

    @Override
    protected void attachEntity(ProducerEventGroup entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, and gives it this DAO's session,
        // which may be null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset. A NULL reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProducerEventGroup readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+2 in Properties order. A non-zero offset serves
        // joined queries that put other columns first.
        ProducerEventGroup entity = new ProducerEventGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ProducerID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // eventGroupID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProducerEventGroup entity, int offset) {
        // Refills an existing object through its setters, with the same column order as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProducerID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventGroupID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProducerEventGroup entity, long rowId) {
        // For example, rowId 42 becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProducerEventGroup entity) {
        // A null entity, or one not yet inserted, gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that these entities can be changed in place, as the
        // setter-based readEntity does.
        return true;
    }
    
}

/*
 * Maps ProducerEvent objects to rows of a three-column link table of a producer id and an event
 * id, through greenDAO's AbstractDao. bindValues writes the fields into slots 1 to 3, readEntity
 * reads them back from cursor columns offset to offset+2, and updateKeyAfterInsert stores the row
 * id SQLite assigns. attachEntity hands each managed ProducerEvent the session, which its
 * getProducer and getEvent need: they throw DaoException when that session is null. createTable
 * adds an fts3 table with the same columns and a unique index on the id pair.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCER_EVENT".
*/
public class ProducerEventDao extends AbstractDao<ProducerEvent, Long> {

    public static final String TABLENAME = "PRODUCER_EVENT";

    /**
     * Properties of entity ProducerEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset, and the bind slot minus one. The true flag marks _id
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProducerID = new Property(1, Long.class, "producerID", false, "PRODUCER_ID");
        public final static Property EventID = new Property(2, Long.class, "eventID", false, "EVENT_ID");
    };

    /**
     * Null when built with the one-argument constructor. Entities attached by such a DAO then
     * cannot resolve their producer or event.
     */
    private DaoSession daoSession;

    public ProducerEventDao(DaoConfig config) {
        super(config);
    }
    
    public ProducerEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, any existing table or index makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER," + // 1: producerID
                "'EVENT_ID' INTEGER);"); // 2: eventID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_PRODUCER_EVENT' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER," + // 1: producerID
                "'EVENT_ID' INTEGER);"); // 2: eventID
        // Allows one row per producer and event pair, so a duplicate link fails to insert with a
        // constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUCER_EVENT_PRODUCER_ID_EVENT_ID ON PRODUCER_EVENT" +
                " (PRODUCER_ID,EVENT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping PRODUCER_EVENT also drops its unique index in SQLite. The fts table needs the
        // separate drop below.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER_EVENT'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_PRODUCER_EVENT'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProducerEvent entity) {
        // Clearing first makes each null field below bind as SQL NULL instead of a value from the
        // previous entity. For example, id null, producerID 5 and eventID 9 leaves slot 1 NULL, so
        // SQLite assigns the id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long producerID = entity.getProducerID();
        if (producerID != null) {
            stmt.bindLong(2, producerID);
        }
 
        Long eventID = entity.getEventID();
        if (eventID != null) {
            stmt.bindLong(3, eventID);
        }
    }

    @Override
    protected void attachEntity(ProducerEvent entity) {
        super.attachEntity(entity);
        // Also sets the entity's own DAO from the session, which its delete, update and refresh
        // need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProducerEvent readEntity(Cursor cursor, int offset) {
        // Columns must come in Properties order starting at offset, which a joined query can set
        // past another table's columns.
        ProducerEvent entity = new ProducerEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // producerID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // eventID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProducerEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProducerID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProducerEvent entity, long rowId) {
        // For example, rowId 42 is written into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProducerEvent entity) {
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
        return true;
    }
    
}

/*
 * Maps ProducerExhibitor rows to and from the PRODUCER_EXHIBITOR table through greenDAO's
 * AbstractDao, which calls the overrides here to bind an entity into a statement, to build or
 * refill an entity from a cursor, and to read or write back its long key. One column order is
 * shared by the Properties ordinals, the cursor offsets in readEntity and the bind indexes in
 * bindValues, which are one higher because SQLite parameters start at 1. createTable and dropTable
 * are static, so the schema can be set up before any DAO instance exists.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCER_EXHIBITOR".
*/
public class ProducerExhibitorDao extends AbstractDao<ProducerExhibitor, Long> {

    public static final String TABLENAME = "PRODUCER_EXHIBITOR";

    /**
     * Properties of entity ProducerExhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column "_id", so cursor offset+0 and bind index 1 both refer to the
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProducerID = new Property(1, Long.class, "producerID", false, "PRODUCER_ID");
        public final static Property ExhibitorID = new Property(2, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
    };

    /**
     * Handed to every entity in attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public ProducerExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    public ProducerExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for all three statements, so a repeated call with ifNotExists
        // true leaves an existing table, virtual table and index in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER_EXHIBITOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER," + // 1: producerID
                "'EXHIBITOR_ID' INTEGER);"); // 2: exhibitorID
        // A full-text fts3 virtual table with the same three columns is created beside the main
        // table.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_PRODUCER_EXHIBITOR' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER," + // 1: producerID
                "'EXHIBITOR_ID' INTEGER);"); // 2: exhibitorID
        // Inserting a second row with the same producer and exhibitor ids fails with a constraint
        // error; rows where either id is NULL do not clash, because SQLite treats NULLs as
        // distinct in a unique index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUCER_EXHIBITOR_PRODUCER_ID_EXHIBITOR_ID ON PRODUCER_EXHIBITOR" +
                " (PRODUCER_ID,EXHIBITOR_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER_EXHIBITOR'";
        db.execSQL(sql);
        // The FTS table is dropped too, so a later createTable with ifNotExists false does not
        // fail on a leftover virtual table; SQLite removes the index together with its table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_PRODUCER_EXHIBITOR'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProducerExhibitor entity) {
        // The statement is reused across rows, and clearing sets every parameter to NULL, so a
        // null field that is skipped below is written as NULL rather than as the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id, _id stays NULL and SQLite picks a new rowid for the INTEGER PRIMARY
            // KEY column on insert; updateKeyAfterInsert then copies it back.
            stmt.bindLong(1, id);
        }
 
        Long producerID = entity.getProducerID();
        if (producerID != null) {
            stmt.bindLong(2, producerID);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(3, exhibitorID);
        }
    }

    @Override
    protected void attachEntity(ProducerExhibitor entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its relation getters and its delete, update and
        // refresh calls can reach the other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; it is nonzero when several
        // entities' columns are read side by side, e.g. offset 3 reads the key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProducerExhibitor readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null Long instead of being passed to getLong.
        ProducerExhibitor entity = new ProducerExhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // producerID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // exhibitorID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProducerExhibitor entity, int offset) {
        // Refills an entity the caller already holds, such as one passed to refresh, using the
        // same offsets as the constructing variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProducerID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhibitorID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProducerExhibitor entity, long rowId) {
        // rowId is the key SQLite assigned on insert; storing it lets a later update or delete
        // find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProducerExhibitor entity) {
        // A null entity yields a null key instead of an exception.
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

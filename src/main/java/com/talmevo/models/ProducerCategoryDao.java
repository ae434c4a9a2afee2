/*
 * Maps ProducerCategory objects to rows of a three-column link table holding a producer id and a
 * category id, through greenDAO's AbstractDao, which calls these hooks when it inserts, loads and
 * queries. Writes go through bindValues into a reused prepared statement whose parameter slots are
 * the column ordinals plus one. Reads go through readKey and readEntity, which take cursor columns
 * starting at a given offset in the same order. After an insert, updateKeyAfterInsert copies the
 * new row id into the entity, and attachEntity hands each managed entity the session given to the
 * two-argument constructor. createTable also builds an fts3 table with the same columns and a
 * unique index on the id pair.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCER_CATEGORY".
*/
public class ProducerCategoryDao extends AbstractDao<ProducerCategory, Long> {

    public static final String TABLENAME = "PRODUCER_CATEGORY";

    /**
     * Properties of entity ProducerCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it is the cursor offset used by readEntity,
         * and one more than it is the bind slot in bindValues. The true flag marks id as the
         * primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProducerID = new Property(1, Long.class, "producerID", false, "PRODUCER_ID");
        public final static Property CategoryID = new Property(2, Long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then gives entities a
     * null session.
     */
    private DaoSession daoSession;

    public ProducerCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ProducerCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has these tables makes
        // execSQL throw instead of skipping them.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER," + // 1: producerID
                "'CATEGORY_ID' INTEGER);"); // 2: categoryID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_PRODUCER_CATEGORY' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCER_ID' INTEGER," + // 1: producerID
                "'CATEGORY_ID' INTEGER);"); // 2: categoryID
        // Allows only one row per producer and category pair, so inserting a duplicate link fails
        // with a constraint error. The same IF NOT EXISTS prefix is reused here so a repeated
        // createTable(db, true) does not fail on the index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUCER_CATEGORY_PRODUCER_ID_CATEGORY_ID ON PRODUCER_CATEGORY" +
                " (PRODUCER_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping PRODUCER_CATEGORY also drops its unique index in SQLite, but the fts table is
        // separate and needs its own statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER_CATEGORY'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_PRODUCER_CATEGORY'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProducerCategory entity) {
        // The statement is reused across entities, so clearing first makes each null field below
        // go in as SQL NULL rather than a value left over from the previous entity. For example,
        // id null, producerID 7 and categoryID 3 leaves slot 1 NULL, so SQLite assigns the row id,
        // and binds 7 and 3 to slots 2 and 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long producerID = entity.getProducerID();
        if (producerID != null) {
            stmt.bindLong(2, producerID);
        }
 
        Long categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindLong(3, categoryID);
        }
    }

    @Override
    protected void attachEntity(ProducerCategory entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, and passes in this DAO's session,
        // which is null if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. A NULL _id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProducerCategory readEntity(Cursor cursor, int offset) {
        // Reads columns offset, offset+1 and offset+2, so the cursor must list them in Properties
        // order. A non-zero offset lets a joined query place these columns after another table's
        // columns.
        ProducerCategory entity = new ProducerCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // producerID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProducerCategory entity, int offset) {
        // Overwrites every field of an existing object in place, using the same column order as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProducerID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProducerCategory entity, long rowId) {
        // rowId is the id SQLite gave the new row. For example, 42 is written into the entity and
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProducerCategory entity) {
        // A null entity, or one not yet inserted and so still holding a null id, gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place,
        // as the setter-based readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}

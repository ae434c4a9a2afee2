/*
 * Maps TdomLocCategory entities to rows of TDOM_LOC_CATEGORY for greenDAO's AbstractDao. The base
 * class calls bindValues to write a row, and calls readKey and readEntity to rebuild one from a
 * cursor. The schema methods create the table, an fts3 virtual table with the same columns and a
 * unique index on the id pair; dropTable removes both tables. attachEntity gives each entity this
 * DAO attaches the session the DAO was built with, which the entity needs for its relation getters
 * and for delete, update and refresh.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TDOM_LOC_CATEGORY".
*/
public class TdomLocCategoryDao extends AbstractDao<TdomLocCategory, Long> {

    public static final String TABLENAME = "TDOM_LOC_CATEGORY";

    /**
     * Properties of entity TdomLocCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position, used as the cursor offset in
         * readEntity; statement bind indices are that position plus one, because SQLite parameters
         * start at 1. For example, CategoryID has position 2 and binds at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TdomLocID = new Property(1, Long.class, "tdomLocID", false, "TDOM_LOC_ID");
        public final static Property CategoryID = new Property(2, Long.class, "categoryID", false, "CATEGORY_ID");
    };

    private DaoSession daoSession;

    public TdomLocCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public TdomLocCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Only this constructor keeps a session; after the one-argument constructor, daoSession
        // stays null and attachEntity hands entities a null session.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TDOM_LOC_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TDOM_LOC_ID' INTEGER," + // 1: tdomLocID
                "'CATEGORY_ID' INTEGER);"); // 2: categoryID
        // Builds a full-text fts3 copy of the same three columns under the fts_ prefix; bindValues
        // and readEntity work only by column index and do not touch it.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_TDOM_LOC_CATEGORY' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TDOM_LOC_ID' INTEGER," + // 1: tdomLocID
                "'CATEGORY_ID' INTEGER);"); // 2: categoryID
        // Each (TDOM_LOC_ID, CATEGORY_ID) pair can exist once, so inserting a pair that is already
        // stored fails with a constraint error. SQLite treats NULLs as distinct in a unique index,
        // so rows with a null id are not limited.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TDOM_LOC_CATEGORY_TDOM_LOC_ID_CATEGORY_ID ON TDOM_LOC_CATEGORY" +
                " (TDOM_LOC_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TDOM_LOC_CATEGORY'";
        db.execSQL(sql);
        // Drops the fts3 companion as well, so createTable can recreate both tables afterwards.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_TDOM_LOC_CATEGORY'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TdomLocCategory entity) {
        // Clearing first leaves every parameter NULL, so a null field skipped below is written as
        // NULL rather than as a value left over from the previous row bound on the reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tdomLocID = entity.getTdomLocID();
        if (tdomLocID != null) {
            stmt.bindLong(2, tdomLocID);
        }
 
        Long categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindLong(3, categoryID);
        }
    }

    @Override
    protected void attachEntity(TdomLocCategory entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity, so entities loaded or inserted through
        // this DAO can resolve relations and forward delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TdomLocCategory readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column positions 0 to 2; each NULL column becomes a
        // null field rather than 0.
        TdomLocCategory entity = new TdomLocCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tdomLocID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TdomLocCategory entity, int offset) {
        // Overwrites each field, with null where the column is NULL, so no field keeps a value
        // from before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTdomLocID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TdomLocCategory entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the new rowid
        // is the row's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TdomLocCategory entity) {
        if(entity != null) {
            // An entity that was never inserted has a null id, so this also returns null for it.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on rows of this table.
        return true;
    }
    
}

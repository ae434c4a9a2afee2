/*
 * Maps BrandCategory join rows, each holding a brand id and a category id, to the BRAND_CATEGORY
 * table, and creates and drops a full-text fts_BRAND_CATEGORY table with it. The Properties
 * ordinals fix the column order used by the CREATE statement, bindValues and both readEntity
 * methods. A unique index on the (BRAND_ID, CATEGORY_ID) pair keeps each brand-category link to
 * one row. Brand.getCategories joins on this table to list a brand's categories.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BRAND_CATEGORY".
*/
public class BrandCategoryDao extends AbstractDao<BrandCategory, Long> {

    public static final String TABLENAME = "BRAND_CATEGORY";

    /**
     * Properties of entity BrandCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BrandID = new Property(1, Long.class, "brandID", false, "BRAND_ID");
        /**
         * Together with BRAND_ID this forms the pair that the unique index in createTable keeps
         * distinct.
         */
        public final static Property CategoryID = new Property(2, Long.class, "categoryID", false, "CATEGORY_ID");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity passes it to each entity as it
     * is.
     */
    private DaoSession daoSession;

    public BrandCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public BrandCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BRAND_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BRAND_ID' INTEGER," + // 1: brandID
                "'CATEGORY_ID' INTEGER);"); // 2: categoryID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_BRAND_CATEGORY' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BRAND_ID' INTEGER," + // 1: brandID
                "'CATEGORY_ID' INTEGER);"); // 2: categoryID
        // Created after both tables, on BRAND_CATEGORY only, and prefixed with IF NOT EXISTS when
        // ifNotExists is set; a second row with the same brand and category ids then fails with a
        // constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BRAND_CATEGORY_BRAND_ID_CATEGORY_ID ON BRAND_CATEGORY" +
                " (BRAND_ID,CATEGORY_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BRAND_CATEGORY'";
        db.execSQL(sql);
        // Dropping BRAND_CATEGORY also removes its unique index, so no separate DROP INDEX is run.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_BRAND_CATEGORY'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BrandCategory entity) {
        // Cleared first so that a null brand or category id binds as SQL NULL instead of keeping
        // an earlier value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long brandID = entity.getBrandID();
        if (brandID != null) {
            stmt.bindLong(2, brandID);
        }
 
        Long categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindLong(3, categoryID);
        }
    }

    @Override
    protected void attachEntity(BrandCategory entity) {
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
    public BrandCategory readEntity(Cursor cursor, int offset) {
        // Reads three columns starting at offset, in the order id, brand id, category id; NULL
        // columns become null fields.
        BrandCategory entity = new BrandCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // brandID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // categoryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BrandCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBrandID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BrandCategory entity, long rowId) {
        // Writes SQLite's assigned row id back into the entity so the row can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BrandCategory entity) {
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

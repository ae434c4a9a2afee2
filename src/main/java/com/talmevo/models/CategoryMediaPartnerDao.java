/*
 * Maps CategoryMediaPartner objects to the CATEGORY_MEDIA_PARTNER table for greenDAO's
 * AbstractDao. AbstractDao runs the generic insert, load, update and delete logic and calls back
 * here for the table-specific steps. Properties fixes each field's column position: bindValues
 * writes fields to parameters one above those positions, and readKey and readEntity read them back
 * shifted by an offset. After an insert, the generated row id is copied into the entity, and
 * attachEntity gives each managed entity the session.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CATEGORY_MEDIA_PARTNER".
*/
public class CategoryMediaPartnerDao extends AbstractDao<CategoryMediaPartner, Long> {

    public static final String TABLENAME = "CATEGORY_MEDIA_PARTNER";

    /**
     * Properties of entity CategoryMediaPartner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable and the cursor offsets in
         * readEntity; the bind indices are these ordinals plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryID = new Property(1, Long.class, "categoryID", false, "CATEGORY_ID");
        public final static Property MediaPartnerID = new Property(2, Long.class, "mediaPartnerID", false, "MEDIA_PARTNER_ID");
    };

    private DaoSession daoSession;

    public CategoryMediaPartnerDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryMediaPartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes SQLite assign a row id when none is bound,
        // which is how an entity with a null id gets its key.
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY_MEDIA_PARTNER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY_ID' INTEGER," + // 1: categoryID
                "'MEDIA_PARTNER_ID' INTEGER);"); // 2: mediaPartnerID
        // A full-text fts3 virtual table with the same columns is created alongside the main
        // table, and dropTable removes it as well.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_CATEGORY_MEDIA_PARTNER' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CATEGORY_ID' INTEGER," + // 1: categoryID
                "'MEDIA_PARTNER_ID' INTEGER);"); // 2: mediaPartnerID
        // The unique index rejects a second row with the same category and media partner pair, so
        // inserting a duplicate link fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CATEGORY_MEDIA_PARTNER_CATEGORY_ID_MEDIA_PARTNER_ID ON CATEGORY_MEDIA_PARTNER" +
                " (CATEGORY_ID,MEDIA_PARTNER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_MEDIA_PARTNER'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_CATEGORY_MEDIA_PARTNER'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryMediaPartner entity) {
        // Statements are reused between entities, so the old bindings are cleared first; a null
        // field then stays unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindLong(2, categoryID);
        }
 
        Long mediaPartnerID = entity.getMediaPartnerID();
        if (mediaPartnerID != null) {
            stmt.bindLong(3, mediaPartnerID);
        }
    }

    @Override
    protected void attachEntity(CategoryMediaPartner entity) {
        super.attachEntity(entity);
        // This runs after the base attach, so the entity can load its linked objects and call
        // delete, update and refresh through this session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryMediaPartner readEntity(Cursor cursor, int offset) {
        // offset is the index of the _id column in the cursor; with offset 3, columns 3, 4 and 5
        // fill id, categoryID and mediaPartnerID.
        CategoryMediaPartner entity = new CategoryMediaPartner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // categoryID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // mediaPartnerID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryMediaPartner entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMediaPartnerID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CategoryMediaPartner entity, long rowId) {
        // Example: an entity with a null id that SQLite stores as row 12 gets id 12, and 12 is
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryMediaPartner entity) {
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

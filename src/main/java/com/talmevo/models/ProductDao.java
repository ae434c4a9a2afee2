/*
 * Stores Product entities in the PRODUCT table with greenDAO: AbstractDao drives inserts, updates
 * and loads and calls back into this class to bind the 21 fields into a statement, to rebuild or
 * refill a Product from a cursor, and to read or write the long key. Dates travel as milliseconds
 * since the epoch. The two _query methods back the Exhibitor and Producer to-many relations by
 * listing products whose foreign id column matches, optionally narrowed by a raw SQL condition;
 * each call rebuilds its query into a shared field under this DAO's lock and then runs a
 * per-thread copy.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/** 
 * DAO for table "PRODUCT".
*/
public class ProductDao extends AbstractDao<Product, Long> {

    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 20 in CREATE TABLE column order; readEntity uses the ordinal as
         * cursor offset and bindValues uses the ordinal plus one as parameter index, so a new
         * column must take the same position in all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Date properties map to INTEGER columns that hold milliseconds since the epoch.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
        public final static Property Inside_id = new Property(6, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Remote_id = new Property(8, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Search_string = new Property(9, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(10, String.class, "section_id", false, "SECTION_ID");
        /**
         * The only Double property, kept in a REAL column and bound with bindDouble.
         */
        public final static Property Sort_order = new Property(11, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(12, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        /**
         * Integer properties sit in INTEGER columns, are widened to long when bound and are read
         * back with getInt.
         */
        public final static Property Year = new Property(14, Integer.class, "year", false, "YEAR");
        public final static Property Followers_count = new Property(15, Integer.class, "followers_count", false, "FOLLOWERS_COUNT");
        /**
         * Foreign ids are plain nullable INTEGER columns with no declared reference; the exhibitor
         * and producer columns are the ones the relation queries filter on.
         */
        public final static Property BrandID = new Property(16, Long.class, "brandID", false, "BRAND_ID");
        public final static Property ExhibitorID = new Property(17, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property ProducerID = new Property(18, Long.class, "producerID", false, "PRODUCER_ID");
        public final static Property ProjectID = new Property(19, Long.class, "projectID", false, "PROJECT_ID");
        public final static Property MediaPartnerID = new Property(20, Long.class, "mediaPartnerID", false, "MEDIA_PARTNER_ID");
    };

    private DaoSession daoSession;

    /**
     * Hold the query most recently built by each relation method; every call replaces them while
     * holding this DAO's lock.
     */
    private Query<Product> exhibitor_ProductsQuery;
    private Query<Product> producer_ProductsQuery;

    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is needed so products attached by this DAO can resolve their own relations.
     */
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IDENTIFIER is declared UNIQUE, so inserting a second product with an equal non-null
        // identifier fails; the key is the only other constraint.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'CONTENT' TEXT," + // 4: content
                "'DATA' TEXT," + // 5: data
                "'INSIDE_ID' TEXT," + // 6: inside_id
                "'TYPE' TEXT," + // 7: type
                "'REMOTE_ID' TEXT," + // 8: remote_id
                "'SEARCH_STRING' TEXT," + // 9: search_string
                "'SECTION_ID' TEXT," + // 10: section_id
                "'SORT_ORDER' REAL," + // 11: sort_order
                "'SORT_STRING' TEXT," + // 12: sort_string
                "'TITLE' TEXT," + // 13: title
                "'YEAR' INTEGER," + // 14: year
                "'FOLLOWERS_COUNT' INTEGER," + // 15: followers_count
                "'BRAND_ID' INTEGER," + // 16: brandID
                "'EXHIBITOR_ID' INTEGER," + // 17: exhibitorID
                "'PRODUCER_ID' INTEGER," + // 18: producerID
                "'PROJECT_ID' INTEGER," + // 19: projectID
                "'MEDIA_PARTNER_ID' INTEGER);"); // 20: mediaPartnerID
        // An fts3 full-text virtual table declared with the same 21 columns, created with the same
        // IF NOT EXISTS choice as the main table.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_PRODUCT' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'CONTENT' TEXT," + // 4: content
                "'DATA' TEXT," + // 5: data
                "'INSIDE_ID' TEXT," + // 6: inside_id
                "'TYPE' TEXT," + // 7: type
                "'REMOTE_ID' TEXT," + // 8: remote_id
                "'SEARCH_STRING' TEXT," + // 9: search_string
                "'SECTION_ID' TEXT," + // 10: section_id
                "'SORT_ORDER' REAL," + // 11: sort_order
                "'SORT_STRING' TEXT," + // 12: sort_string
                "'TITLE' TEXT," + // 13: title
                "'YEAR' INTEGER," + // 14: year
                "'FOLLOWERS_COUNT' INTEGER," + // 15: followers_count
                "'BRAND_ID' INTEGER," + // 16: brandID
                "'EXHIBITOR_ID' INTEGER," + // 17: exhibitorID
                "'PRODUCER_ID' INTEGER," + // 18: producerID
                "'PROJECT_ID' INTEGER," + // 19: projectID
                "'MEDIA_PARTNER_ID' INTEGER);"); // 20: mediaPartnerID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The main table and its full-text companion are dropped together.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_PRODUCT'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // Clearing resets every parameter to NULL, so a null field skipped below is stored as NULL
        // rather than a value left over from the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a fresh rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            // A null identifier is stored as NULL, and several NULL identifiers do not break the
            // UNIQUE rule.
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // getTime gives milliseconds since 1970 UTC; a Date 1.5 seconds after the epoch is
            // stored as 1500, and readEntity turns 1500 back into the same instant.
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            // Stored the same way as deleted_at, as epoch milliseconds.
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String content = entity.getContent();
        if (content != null) {
            // Text fields from here to the title each bind with bindString at their ordinal plus
            // one.
            stmt.bindString(5, content);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(7, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(9, remote_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(10, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(11, section_id);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // Unboxed to a primitive double for binding; a null sort order stays NULL.
            stmt.bindDouble(12, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(13, sort_string);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            // The Integer is widened to long for bindLong and comes back through getInt.
            stmt.bindLong(15, year);
        }
 
        Integer followers_count = entity.getFollowers_count();
        if (followers_count != null) {
            stmt.bindLong(16, followers_count);
        }
 
        Long brandID = entity.getBrandID();
        if (brandID != null) {
            // The foreign ids use bind indexes 17 to 21, matching ordinals 16 to 20.
            stmt.bindLong(17, brandID);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(18, exhibitorID);
        }
 
        Long producerID = entity.getProducerID();
        if (producerID != null) {
            stmt.bindLong(19, producerID);
        }
 
        Long projectID = entity.getProjectID();
        if (projectID != null) {
            stmt.bindLong(20, projectID);
        }
 
        Long mediaPartnerID = entity.getMediaPartnerID();
        if (mediaPartnerID != null) {
            stmt.bindLong(21, mediaPartnerID);
        }
    }

    @Override
    protected void attachEntity(Product entity) {
        super.attachEntity(entity);
        // Lets the product reach other DAOs through the session, for example to load related rows.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key lies at the first column of this entity's block; offset is where that block
        // starts in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals, and each column is tested for NULL first, so
        // absent values become null rather than being read as a number or a Date.
        Product entity = new Product( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inside_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remote_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // search_string
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // section_id
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // sort_order
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sort_string
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // title
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // year
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // followers_count
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // brandID
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // exhibitorID
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // producerID
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // projectID
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // mediaPartnerID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Refills an existing product, such as one passed to refresh; every field is overwritten,
        // nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInside_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemote_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSearch_string(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSection_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSort_order(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setSort_string(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setYear(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFollowers_count(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setBrandID(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setExhibitorID(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setProducerID(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setProjectID(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setMediaPartnerID(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Product entity, long rowId) {
        // The rowid returned by the insert becomes the entity's id so later updates and deletes
        // target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Product entity) {
        // A null product yields a null key.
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
    
    /** Internal query to resolve the "products" to-many relationship of Exhibitor. */
    public List<Product> _queryExhibitor_Products(Long exhibitorID, String where) {
        // The lock covers building the query and storing it in the shared field.
        synchronized (this) {
            QueryBuilder<Product> queryBuilder = queryBuilder();
            // eq(null) places a parameter with no value yet; the id is supplied below as parameter
            // 0, and the raw condition adds no parameters, so index 0 refers to this comparison.
            queryBuilder.where(Properties.ExhibitorID.eq(null));
            // A null or empty extra condition is skipped, leaving only the id filter; a non-empty
            // one is combined with it as raw SQL.
            if (where != null && !where.isEmpty()) {
                queryBuilder.where(new WhereCondition.StringCondition(where));
            }
            exhibitor_ProductsQuery = queryBuilder.build();
        }
        // forCurrentThread gives a copy tied to the calling thread, so setting its parameter does
        // not touch copies used by other threads.
        Query<Product> query = exhibitor_ProductsQuery.forCurrentThread();
        query.setParameter(0, exhibitorID);
        // Runs the query and returns all matching rows as Product entities read through this DAO.
        return query.list();
    }

    /** Internal query to resolve the "products" to-many relationship of Producer. */
    public List<Product> _queryProducer_Products(Long producerID, String where) {
        // Same build-then-run steps as the exhibitor query, filtering on PRODUCER_ID.
        synchronized (this) {
            QueryBuilder<Product> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ProducerID.eq(null));
            if (where != null && !where.isEmpty()) {
                queryBuilder.where(new WhereCondition.StringCondition(where));
            }
            producer_ProductsQuery = queryBuilder.build();
        }
        Query<Product> query = producer_ProductsQuery.forCurrentThread();
        // The producer id fills the placeholder from the condition above.
        query.setParameter(0, producerID);
        return query.list();
    }

}

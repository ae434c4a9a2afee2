/*
 * Maps Exhibitor objects to the 20-column EXHIBITOR table for greenDAO's AbstractDao. bindValues
 * writes each non-null field to its statement slot, the readEntity methods read the fields back
 * column by column, and updateKeyAfterInsert stores the insert's row id as the key. Dates travel
 * as millisecond Long values, sort_order as REAL and followers_count as INTEGER. createTable and
 * dropTable manage the table together with an fts3 virtual table of the same columns. Two query
 * methods return the exhibitors whose PARENT_ID or TDOM_LOC_ID equals a given id, optionally
 * narrowed by an extra SQL condition.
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
 * DAO for table "EXHIBITOR".
*/
public class ExhibitorDao extends AbstractDao<Exhibitor, Long> {

    public static final String TABLENAME = "EXHIBITOR";

    /**
     * Properties of entity Exhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 19 give both the cursor offset used in readEntity and, plus one, the bind
         * index used in bindValues; moving a Property without changing both methods would shift
         * every later column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Declared as Date here but stored in an INTEGER column as milliseconds.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Country_code = new Property(5, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Country_name = new Property(6, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property Data = new Property(7, String.class, "data", false, "DATA");
        public final static Property Inside_id = new Property(8, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Remote_id = new Property(10, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Search_string = new Property(11, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(12, String.class, "section_id", false, "SECTION_ID");
        public final static Property Short_title = new Property(13, String.class, "short_title", false, "SHORT_TITLE");
        /**
         * A Double, matched by the REAL column type and by bindDouble and getDouble below.
         */
        public final static Property Sort_order = new Property(14, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(15, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Title = new Property(16, String.class, "title", false, "TITLE");
        public final static Property Followers_count = new Property(17, Integer.class, "followers_count", false, "FOLLOWERS_COUNT");
        /**
         * ParentID and TdomLocID are the foreign ids filtered by the two relationship queries at
         * the end of the class.
         */
        public final static Property ParentID = new Property(18, Long.class, "parentID", false, "PARENT_ID");
        public final static Property TdomLocID = new Property(19, Long.class, "tdomLocID", false, "TDOM_LOC_ID");
    };

    /**
     * Session handed to each entity in attachEntity; stays null when the one-argument constructor
     * is used.
     */
    private DaoSession daoSession;

    /**
     * Last query built by each relationship method; every call rebuilds and replaces it.
     */
    private Query<Exhibitor> exhibitor_ChildrenQuery;
    private Query<Exhibitor> tdomLoc_Main_exhibitorsQuery;

    public ExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals and the bind and read indexes;
        // IDENTIFIER is UNIQUE, so inserting a second row with the same non-null identifier fails.
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'CONTENT' TEXT," + // 4: content
                "'COUNTRY_CODE' TEXT," + // 5: country_code
                "'COUNTRY_NAME' TEXT," + // 6: country_name
                "'DATA' TEXT," + // 7: data
                "'INSIDE_ID' TEXT," + // 8: inside_id
                "'TYPE' TEXT," + // 9: type
                "'REMOTE_ID' TEXT," + // 10: remote_id
                "'SEARCH_STRING' TEXT," + // 11: search_string
                "'SECTION_ID' TEXT," + // 12: section_id
                "'SHORT_TITLE' TEXT," + // 13: short_title
                "'SORT_ORDER' REAL," + // 14: sort_order
                "'SORT_STRING' TEXT," + // 15: sort_string
                "'TITLE' TEXT," + // 16: title
                "'FOLLOWERS_COUNT' INTEGER," + // 17: followers_count
                "'PARENT_ID' INTEGER," + // 18: parentID
                "'TDOM_LOC_ID' INTEGER);"); // 19: tdomLocID
        // Virtual table with the same column list as EXHIBITOR, created in the same call so both
        // exist after createTable.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_EXHIBITOR' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'CONTENT' TEXT," + // 4: content
                "'COUNTRY_CODE' TEXT," + // 5: country_code
                "'COUNTRY_NAME' TEXT," + // 6: country_name
                "'DATA' TEXT," + // 7: data
                "'INSIDE_ID' TEXT," + // 8: inside_id
                "'TYPE' TEXT," + // 9: type
                "'REMOTE_ID' TEXT," + // 10: remote_id
                "'SEARCH_STRING' TEXT," + // 11: search_string
                "'SECTION_ID' TEXT," + // 12: section_id
                "'SHORT_TITLE' TEXT," + // 13: short_title
                "'SORT_ORDER' REAL," + // 14: sort_order
                "'SORT_STRING' TEXT," + // 15: sort_string
                "'TITLE' TEXT," + // 16: title
                "'FOLLOWERS_COUNT' INTEGER," + // 17: followers_count
                "'PARENT_ID' INTEGER," + // 18: parentID
                "'TDOM_LOC_ID' INTEGER);"); // 19: tdomLocID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR'";
        db.execSQL(sql);
        // Runs after the main drop, so with ifExists false a missing fts table raises an error
        // only once EXHIBITOR is already gone.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_EXHIBITOR'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Exhibitor entity) {
        // Clears earlier bindings so null fields skipped below become SQL NULL rather than
        // leftovers from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // Stored as milliseconds from Date.getTime; a Date at 1500 ms is written as 1500 and
            // read back by new Date(1500).
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(6, country_code);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(7, country_name);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(8, data);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(9, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(11, remote_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(12, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(13, section_id);
        }
 
        String short_title = entity.getShort_title();
        if (short_title != null) {
            stmt.bindString(14, short_title);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindDouble(15, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(16, sort_string);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
 
        Integer followers_count = entity.getFollowers_count();
        if (followers_count != null) {
            // The Integer widens to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(18, followers_count);
        }
 
        Long parentID = entity.getParentID();
        if (parentID != null) {
            stmt.bindLong(19, parentID);
        }
 
        Long tdomLocID = entity.getTdomLocID();
        if (tdomLocID != null) {
            // Index 20 is Property ordinal 19 plus one, the last column.
            stmt.bindLong(20, tdomLocID);
        }
    }

    @Override
    protected void attachEntity(Exhibitor entity) {
        super.attachEntity(entity);
        // Passes on this DAO's session, which is null when the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL key column gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Exhibitor readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches column offsets 0 to 19 counted
        // from offset; with offset 0 the title comes from column 16.
        Exhibitor entity = new Exhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // country_code
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // data
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // inside_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remote_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // search_string
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // section_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // short_title
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // sort_order
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sort_string
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // title
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // followers_count
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // parentID
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // tdomLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Exhibitor entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor form,
        // so a refreshed entity keeps its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInside_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemote_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSearch_string(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSection_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShort_title(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSort_order(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setSort_string(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFollowers_count(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setParentID(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setTdomLocID(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Exhibitor entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so aliases SQLite's rowid, which makes the insert's
        // row id the entity key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Exhibitor entity) {
        // A null entity yields a null key rather than an exception.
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
    
    /** Internal query to resolve the "children" to-many relationship of Exhibitor. */
    public List<Exhibitor> _queryExhibitor_Children(Long parentID, String where) {
        // The lock covers building and storing the query, so two callers do not interleave builds
        // on the shared field.
        synchronized (this) {
            QueryBuilder<Exhibitor> queryBuilder = queryBuilder();
            // eq(null) adds a placeholder parameter at index 0 that setParameter fills below; it
            // is added before the raw condition, which carries no parameters, so index 0 always
            // refers to PARENT_ID.
            queryBuilder.where(Properties.ParentID.eq(null));
            if (where != null && !where.isEmpty()) {
                // The caller's text is added verbatim as a further condition combined with AND; a
                // null or empty string adds nothing.
                queryBuilder.where(new WhereCondition.StringCondition(where));
            }
            exhibitor_ChildrenQuery = queryBuilder.build();
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not touch other threads' copies.
        Query<Exhibitor> query = exhibitor_ChildrenQuery.forCurrentThread();
        // Example: parentID 12 selects the exhibitors whose PARENT_ID is 12.
        query.setParameter(0, parentID);
        return query.list();
    }

    /** Internal query to resolve the "main_exhibitors" to-many relationship of TdomLoc. */
    public List<Exhibitor> _queryTdomLoc_Main_exhibitors(Long tdomLocID, String where) {
        synchronized (this) {
            QueryBuilder<Exhibitor> queryBuilder = queryBuilder();
            // Same placeholder scheme as the children query: index 0 is the TDOM_LOC_ID value set
            // below.
            queryBuilder.where(Properties.TdomLocID.eq(null));
            if (where != null && !where.isEmpty()) {
                queryBuilder.where(new WhereCondition.StringCondition(where));
            }
            tdomLoc_Main_exhibitorsQuery = queryBuilder.build();
        }
        Query<Exhibitor> query = tdomLoc_Main_exhibitorsQuery.forCurrentThread();
        query.setParameter(0, tdomLocID);
        // Returns the exhibitors whose TDOM_LOC_ID equals tdomLocID, with any extra condition
        // applied.
        return query.list();
    }

}

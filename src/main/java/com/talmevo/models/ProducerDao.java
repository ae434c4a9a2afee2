/*
 * Maps Producer objects to the 21-column PRODUCER table through greenDAO's AbstractDao, which
 * calls these hooks when it inserts, loads and queries. bindValues writes each non-null field into
 * the prepared statement at its column ordinal plus one. Both readEntity methods read the same
 * ordinals from a cursor, starting at a given offset. Because of this, the column order in
 * Properties, createTable, bindValues and both readers must stay in step. Dates are kept as
 * INTEGER milliseconds and rebuilt as java.util.Date on read. createTable also builds an fts3
 * table, fts_PRODUCER, with the same column list, and dropTable removes both tables.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCER".
*/
public class ProducerDao extends AbstractDao<Producer, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PRODUCER";

    /**
     * Properties of entity Producer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal 0 is both the cursor offset of _id and, plus one, its bind slot. The true
         * flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Backed by a TEXT UNIQUE column, so two producers cannot share a non-null identifier.
         */
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Declared as Date but stored in an INTEGER column as milliseconds, by bindValues and
         * readEntity.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Academic_title = new Property(4, String.class, "academic_title", false, "ACADEMIC_TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Country_code = new Property(6, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Country_name = new Property(7, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property Data = new Property(8, String.class, "data", false, "DATA");
        public final static Property First_name = new Property(9, String.class, "first_name", false, "FIRST_NAME");
        public final static Property Inside_id = new Property(10, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Type = new Property(11, String.class, "type", false, "TYPE");
        public final static Property Job_description = new Property(12, String.class, "job_description", false, "JOB_DESCRIPTION");
        public final static Property Last_name = new Property(13, String.class, "last_name", false, "LAST_NAME");
        public final static Property Remote_id = new Property(14, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Search_string = new Property(15, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(16, String.class, "section_id", false, "SECTION_ID");
        /**
         * The only floating-point field: it is bound with bindDouble and stored as REAL.
         */
        public final static Property Sort_order = new Property(17, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(18, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Company = new Property(19, String.class, "company", false, "COMPANY");
        /**
         * An Integer bound through bindLong and read back with getInt, so stored values are
         * expected to fit in an int.
         */
        public final static Property Followers_count = new Property(20, Integer.class, "followers_count", false, "FOLLOWERS_COUNT");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * every entity.
     */
    private DaoSession daoSession;

    public ProducerDao(DaoConfig config) {
        super(config);
    }
    
    public ProducerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing PRODUCER or fts_PRODUCER table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it is the SQLite row id. IDENTIFIER is UNIQUE, so
        // inserting a second row with the same non-null identifier fails, while several rows may
        // hold NULL there.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'ACADEMIC_TITLE' TEXT," + // 4: academic_title
                "'CONTENT' TEXT," + // 5: content
                "'COUNTRY_CODE' TEXT," + // 6: country_code
                "'COUNTRY_NAME' TEXT," + // 7: country_name
                "'DATA' TEXT," + // 8: data
                "'FIRST_NAME' TEXT," + // 9: first_name
                "'INSIDE_ID' TEXT," + // 10: inside_id
                "'TYPE' TEXT," + // 11: type
                "'JOB_DESCRIPTION' TEXT," + // 12: job_description
                "'LAST_NAME' TEXT," + // 13: last_name
                "'REMOTE_ID' TEXT," + // 14: remote_id
                "'SEARCH_STRING' TEXT," + // 15: search_string
                "'SECTION_ID' TEXT," + // 16: section_id
                "'SORT_ORDER' REAL," + // 17: sort_order
                "'SORT_STRING' TEXT," + // 18: sort_string
                "'COMPANY' TEXT," + // 19: company
                "'FOLLOWERS_COUNT' INTEGER);"); // 20: followers_count
        // Declared with the same columns in the same order as PRODUCER. It is created second, so
        // if this statement fails, the main table already exists.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_PRODUCER' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'ACADEMIC_TITLE' TEXT," + // 4: academic_title
                "'CONTENT' TEXT," + // 5: content
                "'COUNTRY_CODE' TEXT," + // 6: country_code
                "'COUNTRY_NAME' TEXT," + // 7: country_name
                "'DATA' TEXT," + // 8: data
                "'FIRST_NAME' TEXT," + // 9: first_name
                "'INSIDE_ID' TEXT," + // 10: inside_id
                "'TYPE' TEXT," + // 11: type
                "'JOB_DESCRIPTION' TEXT," + // 12: job_description
                "'LAST_NAME' TEXT," + // 13: last_name
                "'REMOTE_ID' TEXT," + // 14: remote_id
                "'SEARCH_STRING' TEXT," + // 15: search_string
                "'SECTION_ID' TEXT," + // 16: section_id
                "'SORT_ORDER' REAL," + // 17: sort_order
                "'SORT_STRING' TEXT," + // 18: sort_string
                "'COMPANY' TEXT," + // 19: company
                "'FOLLOWERS_COUNT' INTEGER);"); // 20: followers_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping PRODUCER also removes the automatic index SQLite keeps for the UNIQUE
        // IDENTIFIER column.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCER'";
        db.execSQL(sql);
        // The fts table is separate from PRODUCER and is only removed by this second statement.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_PRODUCER'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Producer entity) {
        // The statement is reused for every entity, so clearing it first makes each skipped null
        // field below bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so SQLite picks the row id, which updateKeyAfterInsert
        // then writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Slot 2 matches Properties ordinal 1. Every bind index below is its column's ordinal plus
        // one.
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // getTime gives milliseconds since the epoch. For example, a Date of 1000 ms binds
            // 1000, and readEntity turns it back into new Date(1000).
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String academic_title = entity.getAcademic_title();
        if (academic_title != null) {
            stmt.bindString(5, academic_title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(7, country_code);
        }
 
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(8, country_name);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(9, data);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(10, first_name);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(11, inside_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }
 
        String job_description = entity.getJob_description();
        if (job_description != null) {
            stmt.bindString(13, job_description);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(14, last_name);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(15, remote_id);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(16, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(17, section_id);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // Auto-unboxed from Double. The null check above keeps a null sort_order from causing
            // a NullPointerException.
            stmt.bindDouble(18, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(19, sort_string);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(20, company);
        }
 
        Integer followers_count = entity.getFollowers_count();
        if (followers_count != null) {
            // The Integer is widened to long for bindLong. For example, 250 followers binds 250
            // into slot 21, the last column.
            stmt.bindLong(21, followers_count);
        }
    }

    @Override
    protected void attachEntity(Producer entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, and passes this DAO's session to
        // it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset. A NULL reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Producer readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which must match column ordinals
        // 0 to 20. A non-zero offset lets a joined query put these columns after another table's.
        Producer entity = new Producer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // academic_title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country_code
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // country_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // data
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // first_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // inside_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // job_description
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // last_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remote_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // search_string
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // section_id
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // sort_order
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sort_string
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // company
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // followers_count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Producer entity, int offset) {
        // Refills an existing Producer in place through its setters, using the same ordinals as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Uses the same millisecond-to-Date conversion as the constructor path, so both readers
        // give equal dates for a row.
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setAcademic_title(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountry_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFirst_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInside_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJob_description(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLast_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemote_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSearch_string(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSection_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSort_order(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setSort_string(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCompany(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFollowers_count(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Producer entity, long rowId) {
        // rowId is the id SQLite gave the new row. For example, 42 becomes the entity's id and its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Producer entity) {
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
        // Returning true tells the base class that Producer objects can be changed in place, as
        // the setter-based readEntity does.
        return true;
    }
    
}

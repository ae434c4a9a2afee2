/*
 * Maps Attendee objects to rows of the ATTENDEE table for greenDAO, and creates and drops a
 * full-text fts_ATTENDEE table with the same columns alongside it. The Properties ordinals fix the
 * column order. That order is shared by the CREATE statement, by bindValues (SQL parameter index =
 * ordinal + 1) and by both readEntity methods (cursor column = offset + ordinal), so all four must
 * change together. When the DAO is built with a session, attachEntity hands that session to each
 * Attendee it attaches. The exhibitor query method builds a new query on every call and binds the
 * exhibitor id as its first parameter.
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
 * DAO for table "ATTENDEE".
*/
public class AttendeeDao extends AbstractDao<Attendee, Long> {

    /**
     * The CREATE and DROP statements below spell the table names out as literals rather than
     * reading this constant, so a rename has to touch them too.
     */
    public static final String TABLENAME = "ATTENDEE";

    /**
     * Properties of entity Attendee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: this is the "_id" column that readKey reads at
         * cursor offset + 0 and bindValues binds as parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Dates are stored in an INTEGER column as milliseconds from getTime() and rebuilt with
         * new Date(millis) when read.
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
         * The only floating-point column: bound with bindDouble and read with getDouble into a
         * Double.
         */
        public final static Property Sort_order = new Property(11, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(12, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        /**
         * Last ordinal, 14, so one entity spans 15 cursor columns; this column holds the exhibitor
         * key that _queryExhibitor_Attendees filters on.
         */
        public final static Property ExhibitorID = new Property(14, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity passes null
     * to each entity's __setDaoSession.
     */
    private DaoSession daoSession;

    /**
     * Holds the last query built by _queryExhibitor_Attendees; it is replaced on every call, not
     * reused.
     */
    private Query<Attendee> exhibitor_AttendeesQuery;

    public AttendeeDao(DaoConfig config) {
        super(config);
    }
    
    public AttendeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes into both CREATE statements, so with ifNotExists each table is
        // skipped on its own if it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ATTENDEE' (" + //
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
                "'EXHIBITOR_ID' INTEGER);"); // 14: exhibitorID
        // Second table, a full-text virtual table declared with the same 15 columns as ATTENDEE;
        // createTable makes it and dropTable removes it, so the two exist together.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_ATTENDEE' USING fts3(" + //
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
                "'EXHIBITOR_ID' INTEGER);"); // 14: exhibitorID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ATTENDEE is dropped first; without ifExists, a missing ATTENDEE makes this execSQL throw
        // before fts_ATTENDEE is dropped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ATTENDEE'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_ATTENDEE'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Attendee entity) {
        // Null fields are skipped below, so clearing first matters: a reused statement would
        // otherwise keep the previous entity's value in that slot, whereas a cleared slot binds as
        // SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY itself and
        // updateKeyAfterInsert writes it back.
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
            // Example: a Date whose getTime() is 1500 is stored as 1500, and readEntity rebuilds
            // it as new Date(1500).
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
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            // Parameter 15 is ordinal 14 plus one; every bind index here is one more than the
            // column's Properties ordinal.
            stmt.bindLong(15, exhibitorID);
        }
    }

    @Override
    protected void attachEntity(Attendee entity) {
        // The base attach runs first; then the entity receives this DAO's session, which may be
        // null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so it is nonzero when
        // these columns follow others; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Attendee readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 15 consecutive columns starting at offset; each NULL column
        // becomes a null field rather than 0 or an empty string.
        Attendee entity = new Attendee( //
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
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // exhibitorID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Attendee entity, int offset) {
        // Same column mapping as the other readEntity, but it overwrites every field of an
        // existing entity, so a NULL column resets a field that held a value.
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
        entity.setExhibitorID(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Attendee entity, long rowId) {
        // rowId is the row id SQLite returned for the insert; storing it in the entity lets later
        // key-based update, delete and refresh find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Attendee entity) {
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
    
    /** Internal query to resolve the "attendees" to-many relationship of Exhibitor. */
    public List<Attendee> _queryExhibitor_Attendees(Long exhibitorID, String where) {
        // Building under the lock on this DAO keeps two threads from building into the shared
        // field at the same time.
        synchronized (this) {
            QueryBuilder<Attendee> queryBuilder = queryBuilder();
            // The null only reserves parameter 0; its real value comes from setParameter below.
            queryBuilder.where(Properties.ExhibitorID.eq(null));
            // A non-empty where string is added as raw SQL and combined with the exhibitor
            // condition by AND; null and "" both mean no extra filter.
            if (where != null && !where.isEmpty()) {
                queryBuilder.where(new WhereCondition.StringCondition(where));
            }
            exhibitor_AttendeesQuery = queryBuilder.build();
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not change another thread's query. Example: exhibitorID 7 with where "" lists the
        // attendees whose EXHIBITOR_ID is 7.
        Query<Attendee> query = exhibitor_AttendeesQuery.forCurrentThread();
        query.setParameter(0, exhibitorID);
        return query.list();
    }

}

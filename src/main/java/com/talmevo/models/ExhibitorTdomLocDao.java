/*
 * Maps ExhibitorTdomLoc objects to rows of EXHIBITOR_TDOM_LOC for greenDAO's AbstractDao. The base
 * class calls bindValues to fill write statements, calls readKey and readEntity to build objects
 * from cursor rows, and calls updateKeyAfterInsert to store the assigned row id. createTable makes
 * the main table, an fts3 virtual table with matching columns, and a unique index over the
 * exhibitor/location pair. dropTable removes both tables.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXHIBITOR_TDOM_LOC".
*/
public class ExhibitorTdomLocDao extends AbstractDao<ExhibitorTdomLoc, Long> {

    /**
     * Must equal the table name in the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "EXHIBITOR_TDOM_LOC";

    /**
     * Properties of entity ExhibitorTdomLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is both the cursor offset and one less than the bind index, so TdomLocID
         * (ordinal 2) is read at offset plus 2 and bound at parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExhibitorID = new Property(1, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property TdomLocID = new Property(2, Long.class, "tdomLocID", false, "TDOM_LOC_ID");
    };

    /**
     * Set only by the two-argument constructor; otherwise attachEntity passes null to entities.
     */
    private DaoSession daoSession;

    public ExhibitorTdomLocDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorTdomLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is reused in all three CREATE statements, so passing true makes repeat calls
        // harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR_TDOM_LOC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXHIBITOR_ID' INTEGER," + // 1: exhibitorID
                "'TDOM_LOC_ID' INTEGER);"); // 2: tdomLocID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_EXHIBITOR_TDOM_LOC' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXHIBITOR_ID' INTEGER," + // 1: exhibitorID
                "'TDOM_LOC_ID' INTEGER);"); // 2: tdomLocID
        // This index rejects duplicate EXHIBITOR_ID/TDOM_LOC_ID pairs on insert, though SQLite
        // lets pairs containing NULL repeat.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EXHIBITOR_TDOM_LOC_EXHIBITOR_ID_TDOM_LOC_ID ON EXHIBITOR_TDOM_LOC" +
                " (EXHIBITOR_ID,TDOM_LOC_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR_TDOM_LOC'";
        db.execSQL(sql);
        // Uses the same ifExists choice as the main table; dropping the main table also drops its
        // index in SQLite.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_EXHIBITOR_TDOM_LOC'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExhibitorTdomLoc entity) {
        // Clearing is needed because the statement is shared and null fields are skipped, which
        // would otherwise leave the last entity's values bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When the id is null, parameter 1 stays NULL and SQLite assigns the rowid itself.
            stmt.bindLong(1, id);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(2, exhibitorID);
        }
 
        Long tdomLocID = entity.getTdomLocID();
        if (tdomLocID != null) {
            stmt.bindLong(3, tdomLocID);
        }
    }

    @Override
    protected void attachEntity(ExhibitorTdomLoc entity) {
        super.attachEntity(entity);
        // Done after the base attach so the entity holds this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset supports rows where this entity's columns follow other columns; a NULL id
        // returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExhibitorTdomLoc readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, with NULL columns becoming null fields.
        ExhibitorTdomLoc entity = new ExhibitorTdomLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // exhibitorID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // tdomLocID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExhibitorTdomLoc entity, int offset) {
        // Overwrites all three fields of an existing object from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExhibitorID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTdomLocID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExhibitorTdomLoc entity, long rowId) {
        // The row id from the insert becomes the entity's id, so an entity stored as row 7 ends
        // with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExhibitorTdomLoc entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update stored rows of this table.
        return true;
    }
    
}

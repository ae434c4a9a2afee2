/*
 * Translates ExhibitorPointOfInterest objects to and from EXHIBITOR_POINT_OF_INTEREST rows, each
 * an id plus an exhibitor id and a point-of-interest id. AbstractDao calls bindValues for writes,
 * readKey and readEntity for reads, and updateKeyAfterInsert after an insert so the object learns
 * its generated key. The static createTable builds the table, an fts3 virtual table with the same
 * three columns and a unique index on the id pair; dropTable removes both tables. attachEntity
 * passes the session on to every entity this DAO hands out.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXHIBITOR_POINT_OF_INTEREST".
*/
public class ExhibitorPointOfInterestDao extends AbstractDao<ExhibitorPointOfInterest, Long> {

    public static final String TABLENAME = "EXHIBITOR_POINT_OF_INTEREST";

    /**
     * Properties of entity ExhibitorPointOfInterest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal is the column offset read in readEntity; the bind index in bindValues is one
         * higher, so PointOfInterestID at ordinal 2 binds at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExhibitorID = new Property(1, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property PointOfInterestID = new Property(2, Long.class, "pointOfInterestID", false, "POINT_OF_INTEREST_ID");
    };

    /**
     * Null when built through the one-argument constructor, in which case attachEntity passes null
     * on.
     */
    private DaoSession daoSession;

    public ExhibitorPointOfInterestDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorPointOfInterestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix makes a second createTable call fail on the existing table instead of
        // skipping it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR_POINT_OF_INTEREST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXHIBITOR_ID' INTEGER," + // 1: exhibitorID
                "'POINT_OF_INTEREST_ID' INTEGER);"); // 2: pointOfInterestID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_EXHIBITOR_POINT_OF_INTEREST' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXHIBITOR_ID' INTEGER," + // 1: exhibitorID
                "'POINT_OF_INTEREST_ID' INTEGER);"); // 2: pointOfInterestID
        // Uniqueness of the pair means linking the same exhibitor to the same point of interest
        // twice fails on insert; SQLite drops the index along with its table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EXHIBITOR_POINT_OF_INTEREST_EXHIBITOR_ID_POINT_OF_INTEREST_ID ON EXHIBITOR_POINT_OF_INTEREST" +
                " (EXHIBITOR_ID,POINT_OF_INTEREST_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR_POINT_OF_INTEREST'";
        db.execSQL(sql);
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_EXHIBITOR_POINT_OF_INTEREST'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExhibitorPointOfInterest entity) {
        // Reset first so a null field left unbound here is written as NULL, not as a value kept
        // from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(2, exhibitorID);
        }
 
        Long pointOfInterestID = entity.getPointOfInterestID();
        if (pointOfInterestID != null) {
            stmt.bindLong(3, pointOfInterestID);
        }
    }

    @Override
    protected void attachEntity(ExhibitorPointOfInterest entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at the caller's offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExhibitorPointOfInterest readEntity(Cursor cursor, int offset) {
        // Example: with offset 0 and a row holding 4, 9 and NULL, this yields id 4, exhibitorID 9
        // and a null pointOfInterestID.
        ExhibitorPointOfInterest entity = new ExhibitorPointOfInterest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // exhibitorID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // pointOfInterestID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExhibitorPointOfInterest entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExhibitorID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPointOfInterestID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExhibitorPointOfInterest entity, long rowId) {
        // The row id becomes the key because _id is declared INTEGER PRIMARY KEY, an alias for
        // SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExhibitorPointOfInterest entity) {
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

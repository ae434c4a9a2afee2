/*
 * Maps ExhibitorProject objects to rows of EXHIBITOR_PROJECT for greenDAO's AbstractDao, which
 * calls bindValues to fill insert and update statements, readKey and readEntity to turn cursor
 * rows back into objects, and updateKeyAfterInsert to copy the new row id into the object.
 * createTable builds the main table, an fts3 virtual table with the same three columns, and a
 * unique index on the exhibitor/project pair. dropTable removes both tables. When the
 * session-aware constructor is used, attachEntity hands that session to each attached entity.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXHIBITOR_PROJECT".
*/
public class ExhibitorProjectDao extends AbstractDao<ExhibitorProject, Long> {

    /**
     * Must match the table name written literally in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "EXHIBITOR_PROJECT";

    /**
     * Properties of entity ExhibitorProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position: readEntity reads it at offset plus ordinal, and
         * bindValues binds it at ordinal plus one, so ExhibitorID (ordinal 1) binds at parameter
         * 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExhibitorID = new Property(1, Long.class, "exhibitorID", false, "EXHIBITOR_ID");
        public final static Property ProjectID = new Property(2, Long.class, "projectID", false, "PROJECT_ID");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to the entity.
     */
    private DaoSession daoSession;

    public ExhibitorProjectDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes before all three CREATE statements, so a true ifNotExists makes the
        // whole call repeatable.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR_PROJECT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXHIBITOR_ID' INTEGER," + // 1: exhibitorID
                "'PROJECT_ID' INTEGER);"); // 2: projectID
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_EXHIBITOR_PROJECT' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EXHIBITOR_ID' INTEGER," + // 1: exhibitorID
                "'PROJECT_ID' INTEGER);"); // 2: projectID
        // A second row with the same EXHIBITOR_ID and PROJECT_ID fails to insert, but SQLite
        // treats NULLs as distinct, so pairs containing a null are not blocked.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EXHIBITOR_PROJECT_EXHIBITOR_ID_PROJECT_ID ON EXHIBITOR_PROJECT" +
                " (EXHIBITOR_ID,PROJECT_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR_PROJECT'";
        db.execSQL(sql);
        // The virtual table is dropped with the same IF EXISTS choice; SQLite removes the unique
        // index together with its table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_EXHIBITOR_PROJECT'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExhibitorProject entity) {
        // The statement is reused across entities and null fields are skipped below, so without
        // clearing, a null field would keep the previous entity's value; cleared parameters bind
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which lets SQLite choose the rowid for the
            // INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Long exhibitorID = entity.getExhibitorID();
        if (exhibitorID != null) {
            stmt.bindLong(2, exhibitorID);
        }
 
        Long projectID = entity.getProjectID();
        if (projectID != null) {
            stmt.bindLong(3, projectID);
        }
    }

    @Override
    protected void attachEntity(ExhibitorProject entity) {
        super.attachEntity(entity);
        // Runs after the base call so the entity carries this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start part-way through a wider joined row; a NULL
        // id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExhibitorProject readEntity(Cursor cursor, int offset) {
        // Argument order must follow the column order 0, 1, 2, with a NULL column giving a null
        // field.
        ExhibitorProject entity = new ExhibitorProject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // exhibitorID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // projectID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExhibitorProject entity, int offset) {
        // Fills an existing object in place, field by field, with the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExhibitorID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProjectID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExhibitorProject entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores as row 12 sets its id
        // to 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExhibitorProject entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write changes back to rows of this table.
        return true;
    }
    
}

/*
 * Maps NavigationPath objects to the NAVIGATION_PATH table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, which is the main table, an fts3 copy and a unique
 * index on the node pair. bindValues writes an entity into a prepared statement, and readKey and
 * the readEntity pair read it back from a cursor. The Properties ordinals 0 to 2, the statement
 * positions 1 to 3 and the cursor offsets must all describe the same column order.
 * _queryNavigationNode_NavigationPaths lists the paths stored for one node id.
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
 * DAO for table "NAVIGATION_PATH".
*/
public class NavigationPathDao extends AbstractDao<NavigationPath, Long> {

    public static final String TABLENAME = "NAVIGATION_PATH";

    /**
     * Properties of entity NavigationPath.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true maps id to the _id column; ordinal 0 is
         * also the cursor offset readKey uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NavigationNodeID = new Property(1, Long.class, "NavigationNodeID", false, "NAVIGATION_NODE_ID");
        public final static Property ToNavigationNodeID = new Property(2, Long.class, "toNavigationNodeID", false, "TO_NAVIGATION_NODE_ID");
    };

    /**
     * Rebuilt and replaced on every call of _queryNavigationNode_NavigationPaths under the DAO's
     * lock, so it holds the query for the most recent where clause.
     */
    private Query<NavigationPath> navigationNode_NavigationPathsQuery;

    public NavigationPathDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationPathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, each of the three CREATE statements gets "IF NOT EXISTS ", so an
        // existing table, fts table or index is left as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NAVIGATION_PATH'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAVIGATION_NODE_ID' INTEGER," + // 1: NavigationNodeID
                "'TO_NAVIGATION_NODE_ID' INTEGER);"); // 2: toNavigationNodeID
        // A full-text fts3 copy is created beside the main table, with the same column list;
        // dropTable removes both.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_NAVIGATION_PATH' USING fts3" + //
                "('_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAVIGATION_NODE_ID' INTEGER," + // 1: NavigationNodeID
                "'TO_NAVIGATION_NODE_ID' INTEGER);"); // 2: toNavigationNodeID
        // Two rows with the same NAVIGATION_NODE_ID and TO_NAVIGATION_NODE_ID pair make the second
        // insert fail. SQLite treats NULLs as distinct here, so rows with a null id in either
        // column are not blocked.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_NAVIGATION_PATH_NAVIGATION_NODE_ID_TO_NAVIGATION_NODE_ID ON NAVIGATION_PATH" +
                " (NAVIGATION_NODE_ID,TO_NAVIGATION_NODE_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NAVIGATION_PATH'";
        db.execSQL(sql);
        // SQLite drops the unique index together with its table, so only the two tables need
        // explicit statements.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_NAVIGATION_PATH'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NavigationPath entity) {
        // Clearing first means a null field leaves its parameter as NULL, not a value still bound
        // for an earlier entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement positions are 1-based, one above the Properties ordinal. A null id leaves
            // _id unbound, so on insert SQLite picks the rowid.
            stmt.bindLong(1, id);
        }
 
        Long NavigationNodeID = entity.getNavigationNodeID();
        if (NavigationNodeID != null) {
            stmt.bindLong(2, NavigationNodeID);
        }
 
        Long toNavigationNodeID = entity.getToNavigationNodeID();
        if (toNavigationNodeID != null) {
            stmt.bindLong(3, toNavigationNodeID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it is nonzero when the
        // row also carries other columns in front.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NavigationPath readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null Long instead of 0, which getLong alone would return.
        NavigationPath entity = new NavigationPath( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // NavigationNodeID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // toNavigationNodeID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NavigationPath entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNavigationNodeID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setToNavigationNodeID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NavigationPath entity, long rowId) {
        // Writes back the rowid SQLite assigned. For example, inserting an entity with a null id
        // that lands in row 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NavigationPath entity) {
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
    
    /** Internal query to resolve the "navigationPaths" to-many relationship of NavigationNode. */
    public List<NavigationPath> _queryNavigationNode_NavigationPaths(Long NavigationNodeID, String where) {
        Query<NavigationPath> query;
        synchronized (this) {
            QueryBuilder<NavigationPath> queryBuilder = queryBuilder();
            // eq(null) only creates placeholder parameter 0; setParameter below fills it with the
            // node id for this call.
            queryBuilder.where(Properties.NavigationNodeID.eq(null));
            // A null or empty where adds nothing. Otherwise the raw SQL text is added as a second
            // condition, ANDed with the node match.
            if (where != null && !where.isEmpty()) {
                queryBuilder.where(new WhereCondition.StringCondition(where));
            }
            navigationNode_NavigationPathsQuery = queryBuilder.build();
            // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
            // race another thread's call; taken inside the lock, it is the query built just above.
            query = navigationNode_NavigationPathsQuery.forCurrentThread();
        }
        // A null NavigationNodeID compares as "= NULL" in SQL, which matches no row, so the list
        // comes back empty.
        query.setParameter(0, NavigationNodeID);
        return query.list();
    }

}

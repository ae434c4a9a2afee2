/*
 * Maps NavigationNode entities to the NAVIGATION_NODE SQLite table for greenDAO. It creates and
 * drops that table together with an fts3 full-text twin, binds entity fields into insert and
 * update statements, and rebuilds entities from cursor rows. Each field's ordinal in Properties is
 * its cursor column offset and, plus one, its statement bind index, so the schema, bindValues and
 * both readEntity forms must keep the same order. Entities attached through this DAO receive the
 * DaoSession so their own relations resolve. SceneNode's navigation_points relation is served by a
 * parameterized query on SCENE_NODE_ID.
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

import java.util.Date;
import java.util.List;

public class NavigationNodeDao extends AbstractDao<NavigationNode, Long> {

    public static final String TABLENAME = "NAVIGATION_NODE";

    /**
     * Properties of entity NavigationNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. Only
         * Id is flagged as the key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * Dates are stored in INTEGER columns as milliseconds from getTime and read back into new
         * Date objects.
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Inside_id = new Property(4, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Map = new Property(5, String.class, "map", false, "MAP");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        /**
         * x, y and z live in REAL columns. They are bound as double and read back with getFloat.
         */
        public final static Property X = new Property(7, Float.class, "x", false, "X");
        public final static Property Y = new Property(8, Float.class, "y", false, "Y");
        public final static Property Z = new Property(9, Float.class, "z", false, "Z");
        public final static Property SceneNodeID = new Property(10, Long.class, "sceneNodeID", false, "SCENE_NODE_ID");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor, attachEntity
     * passes null and the entities stay detached.
     */
    private DaoSession daoSession;

    /**
     * Holds the query last built by _querySceneNode_Navigation_points, which rebuilds it on every
     * call.
     */
    private Query<NavigationNode> sceneNode_Navigation_pointsQuery;

    public NavigationNodeDao(DaoConfig config) {
        super(config);
    }
    
    public NavigationNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on both CREATE statements, so with ifNotExists true, running this
        // against an existing database adds nothing and does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IDENTIFIER is UNIQUE, so inserting a second row with the same identifier fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'NAVIGATION_NODE'(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'INSIDE_ID' TEXT," + // 4: inside_id
                "'MAP' TEXT," + // 5: map
                "'TYPE' TEXT," + // 6: type
                "'X' REAL," + // 7: x
                "'Y' REAL," + // 8: y
                "'Z' REAL," + // 9: z
                "'SCENE_NODE_ID' INTEGER);"); // 10: sceneNodeID
        // A full-text mirror with the same columns is created next to the main table; dropTable
        // removes both.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_NAVIGATION_NODE' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'INSIDE_ID' TEXT," + // 4: inside_id
                "'MAP' TEXT," + // 5: map
                "'TYPE' TEXT," + // 6: type
                "'X' REAL," + // 7: x
                "'Y' REAL," + // 8: y
                "'Z' REAL," + // 9: z
                "'SCENE_NODE_ID' INTEGER);"); // 10: sceneNodeID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NAVIGATION_NODE'";
        db.execSQL(sql);
        // The full-text twin is dropped with the same IF EXISTS choice as the main table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_NAVIGATION_NODE'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NavigationNode entity) {
        // Clearing first means a null field leaves its slot unbound, which SQLite stores as NULL,
        // rather than keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the property ordinal. If id is left unbound,
            // SQLite assigns a new rowid on insert, because _id is INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // Stored as epoch milliseconds, matching the new Date(getLong) conversion in
            // readEntity.
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(5, inside_id);
        }
 
        String map = entity.getMap();
        if (map != null) {
            stmt.bindString(6, map);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // The Float is widened to double for binding. readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(8, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(9, y);
        }
 
        Float z = entity.getZ();
        if (z != null) {
            stmt.bindDouble(10, z);
        }
 
        Long sceneNodeID = entity.getSceneNodeID();
        if (sceneNodeID != null) {
            stmt.bindLong(11, sceneNodeID);
        }
    }

    @Override
    protected void attachEntity(NavigationNode entity) {
        // The base class attaches the entity first. The entity then gets the session it needs to
        // resolve its relations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset within the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NavigationNode readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because the typed cursor getters would not
        // return null for a NULL value. Columns are read in ordinal order starting at offset.
        NavigationNode entity = new NavigationNode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inside_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // map
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // x
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // y
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // z
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // sceneNodeID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NavigationNode entity, int offset) {
        // Fills an existing instance in place, in the same column order, instead of constructing a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setInside_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMap(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setX(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setY(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setZ(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setSceneNodeID(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NavigationNode entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id. It equals _id because that
        // column is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NavigationNode entity) {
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
        // Returning true allows rows to be updated in place through this DAO.
        return true;
    }
    
    /** Internal query to resolve the "navigation_points" to-many relationship of SceneNode. */
    public List<NavigationNode> _querySceneNode_Navigation_points(Long sceneNodeID, String where) {
        // The query is built under the DAO's lock. Parameter 0 is created with a null placeholder
        // for SCENE_NODE_ID and is filled in per call.
        Query<NavigationNode> query;
        synchronized (this) {
            QueryBuilder<NavigationNode> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.SceneNodeID.eq(null));
            // The optional raw condition is added only when it is non-null and non-empty.
            if (where != null && !where.isEmpty()) {
                queryBuilder.where(new WhereCondition.StringCondition(where));
            }
            sceneNode_Navigation_pointsQuery = queryBuilder.build();
            // forCurrentThread gives a per-thread instance, so setting the parameter does not race
            // with other threads using the shared query; it is taken inside the lock so that it is
            // this call's query and not one another thread has built since.
            query = sceneNode_Navigation_pointsQuery.forCurrentThread();
        }
        // For example, sceneNodeID 3 returns the nodes whose SCENE_NODE_ID is 3 and that meet any
        // extra condition.
        query.setParameter(0, sceneNodeID);
        return query.list();
    }

}

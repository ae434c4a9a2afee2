package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table NAVIGATION_NODE: one point of the routing graph of a map. Its
 * neighbours are the nodes its NAVIGATION_PATH rows lead to.
 */
public class NavigationNode extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String inside_id;
    private String map;
    private String type;
    private Float x;
    private Float y;
    private Float z;
    /**
     * Foreign key behind scene_node. setScene_node keeps it in step with the cached object.
     */
    private Long sceneNodeID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NavigationNodeDao myDao;

    /**
     * Cached SceneNode together with the key it was loaded for. getScene_node reloads whenever
     * sceneNodeID no longer equals that key.
     */
    private SceneNode scene_node;
    private Long scene_node__resolvedKey;

    /**
     * Cleared by resetNavigationPaths and resetPaths.
     */
    private List<NavigationPath> navigationPaths;
    private List<NavigationNode> paths;

    public NavigationNode() {
    }

    public NavigationNode(Long id) {
        this.id = id;
    }

    /**
     * The argument order follows the column order NavigationNodeDao reads from the cursor.
     */
    public NavigationNode(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String inside_id, String map, String type, Float x, Float y, Float z, Long sceneNodeID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.inside_id = inside_id;
        this.map = map;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.sceneNodeID = sceneNodeID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until the entity
        // is attached again.
        myDao = daoSession != null ? daoSession.getNavigationNodeDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public java.util.Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(java.util.Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Float getX() {
        return x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public Float getZ() {
        return z;
    }

    public void setZ(Float z) {
        this.z = z;
    }

    public Long getSceneNodeID() {
        return sceneNodeID;
    }

    public void setSceneNodeID(Long sceneNodeID) {
        this.sceneNodeID = sceneNodeID;
    }

    /** To-one relationship, resolved on first access. */
    public SceneNode getScene_node() {
        Long __key = this.sceneNodeID;
        // This runs a load whenever the resolved key is null, which covers both first access and a
        // null sceneNodeID. The load runs outside the lock, and only the two field writes are
        // synchronized.
        if (scene_node__resolvedKey == null || !scene_node__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneNodeDao targetDao = daoSession.getSceneNodeDao();
            SceneNode scene_nodeNew = targetDao.load(__key);
            synchronized (this) {
                scene_node = scene_nodeNew;
            	scene_node__resolvedKey = __key;
            }
        }
        return scene_node;
    }

    public void setScene_node(SceneNode scene_node) {
        synchronized (this) {
            this.scene_node = scene_node;
            // Sets the object, the foreign key and the resolved key together, so the next
            // getScene_node returns this object without a load. Nothing is written to the database
            // until update() is called.
            sceneNodeID = scene_node == null ? null : scene_node.getId();
            scene_node__resolvedKey = sceneNodeID;
        }
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationPath> getNavigationPaths(String where) {
        // Both relation getters need a session because they run a query on each call.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        NavigationPathDao targetDao = daoSession.getNavigationPathDao();
        List<NavigationPath> navigationPathsNew = targetDao._queryNavigationNode_NavigationPaths(id, where);
        return navigationPathsNew;
    }

    public List<NavigationPath> getNavigationPaths() {
        return getNavigationPaths("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNavigationPaths() {
        navigationPaths = null;
    }

    /** To-many relationship through NAVIGATION_PATH, queried on every call; the where clause is appended to the join condition. */
    public List<NavigationNode> getPaths(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // where must not be null, because isEmpty is called on it. An empty string becomes " 1=1 "
        // so the trailing "AND " still has an operand, for example "... NAVIGATION_NODE_id = 5 AND
        // 1=1 ".
        if (where.isEmpty()) where = " 1=1 ";
        NavigationNodeDao targetDao = daoSession.getNavigationNodeDao();
        // This returns the nodes that NAVIGATION_PATH rows from this node point to. T is the alias
        // for this entity's table in the raw query. The id and where are concatenated into the
        // SQL, and a null id produces "= null", which matches no rows.
        List<NavigationNode> pathsNew = targetDao.queryRawCreate("JOIN NAVIGATION_PATH ON NAVIGATION_PATH.TO_NAVIGATION_NODE_id = T._id WHERE NAVIGATION_PATH.NAVIGATION_NODE_id = " + getId() + " AND " + where).list();
        return pathsNew;
    }

    public List<NavigationNode> getPaths() {
        return getPaths("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPaths() {
        paths = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so a newly constructed entity must be
        // inserted or loaded through a DAO before this can be called.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}

package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table SCENE_NODE: a node of the 3D scene, such as one map.
 */
public class SceneNode extends DKDataObject {

    private Long id;
    /**
     * IDENTIFIER is TEXT UNIQUE in the table, so two nodes with the same non-null identifier
     * cannot both be inserted.
     */
    private String identifier;
    /**
     * Both dates are persisted as milliseconds since the epoch in INTEGER columns. A null Date is
     * stored as NULL.
     */
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String inside_id;
    private String map;
    private String type;
    private String title;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SceneNodeDao myDao;

    private List<NavigationNode> navigation_points;

    public SceneNode() {
    }

    public SceneNode(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches column positions 0 to 7, which readEntity passes in sequence.
     */
    public SceneNode(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String inside_id, String map, String type, String title) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.inside_id = inside_id;
        this.map = map;
        this.type = type;
        this.title = title;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao always follows the session. A null session detaches the node, and delete, update
        // and refresh then throw.
        myDao = daoSession != null ? daoSession.getSceneNodeDao() : null;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NavigationNode> getNavigation_points(String where) {
        // Checked before querying, so a node that is not attached throws rather than returning an
        // empty list.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        NavigationNodeDao targetDao = daoSession.getNavigationNodeDao();
        // Runs against this node's current id, and each call returns a newly queried list.
        List<NavigationNode> navigation_pointsNew = targetDao._querySceneNode_Navigation_points(id, where);
        return navigation_pointsNew;
    }

    public List<NavigationNode> getNavigation_points() {
        return getNavigation_points("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNavigation_points() {
        navigation_points = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

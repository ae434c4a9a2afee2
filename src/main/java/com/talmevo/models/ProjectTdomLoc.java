/*
 * Holds one row of PROJECT_TDOM_LOC, a pair of ids joining a Project to a TdomLoc, and lazily
 * turns each id into its object through the DaoSession given to __setDaoSession. Each relation
 * getter caches the loaded object together with the key it was loaded for and reloads only when
 * the id field has changed since then, while each setter updates object, id and resolved key
 * together. delete, update and refresh forward to this entity's own DAO and need an attached
 * session.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Project to one TdomLoc by id (table PROJECT_TDOM_LOC).
 */
public class ProjectTdomLoc extends DKDataObject {

    private Long id;
    private Long projectID;
    private Long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProjectTdomLocDao myDao;

    /**
     * Written together with project__resolvedKey under the object lock; the key records which
     * projectID the cached project belongs to.
     */
    private Project project;
    private Long project__resolvedKey;

    private TdomLoc tdomLoc;
    private Long tdomLoc__resolvedKey;

    public ProjectTdomLoc() {
    }

    public ProjectTdomLoc(Long id) {
        this.id = id;
    }

    public ProjectTdomLoc(Long id, Long projectID, Long tdomLocID) {
        this.id = id;
        this.projectID = projectID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both fields become null, so unresolved relation
        // getters and delete, update and refresh then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProjectTdomLocDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public Long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(Long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        // Example: with projectID 7 already resolved, setProjectID(9) makes the keys differ and
        // the next call loads project 9; a null projectID never counts as resolved, so each such
        // call goes back to the DAO.
        Long __key = this.projectID;
        if (project__resolvedKey == null || !project__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectDao targetDao = daoSession.getProjectDao();
            // The load runs outside the lock, so two threads may both load; only the final
            // assignment keeps object and key consistent with each other.
            Project projectNew = targetDao.load(__key);
            synchronized (this) {
                project = projectNew;
            	project__resolvedKey = __key;
            }
        }
        return project;
    }

    public void setProject(Project project) {
        synchronized (this) {
            this.project = project;
            // An unsaved project with a null id sets projectID to null, and because the resolved
            // key is then null, the next getProject goes to the DAO instead of returning this
            // object.
            projectID = project == null ? null : project.getId();
            project__resolvedKey = projectID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdomLoc() {
        Long __key = this.tdomLocID;
        if (tdomLoc__resolvedKey == null || !tdomLoc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            TdomLoc tdomLocNew = targetDao.load(__key);
            synchronized (this) {
                tdomLoc = tdomLocNew;
            	tdomLoc__resolvedKey = __key;
            }
        }
        return tdomLoc;
    }

    public void setTdomLoc(TdomLoc tdomLoc) {
        synchronized (this) {
            this.tdomLoc = tdomLoc;
            tdomLocID = tdomLoc == null ? null : tdomLoc.getId();
            // A non-null tdomLoc makes the resolved key match tdomLocID, so getTdomLoc returns it
            // without a DAO lookup, even on a detached entity.
            tdomLoc__resolvedKey = tdomLocID;
        }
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

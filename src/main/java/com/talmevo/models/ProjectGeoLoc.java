package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Project to one GeoLoc by id (table PROJECT_GEO_LOC).
 */
public class ProjectGeoLoc extends DKDataObject {

    /**
     * Stays null until the row is inserted; the DAO's updateKeyAfterInsert then copies the SQLite
     * row id into it.
     */
    private Long id;
    private Long projectID;
    private Long geoLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProjectGeoLocDao myDao;

    private Project project;
    /**
     * Holds the projectID that the cached project was loaded for. If projectID changes later, even
     * through setProjectID, the next getProject sees the mismatch and loads again.
     */
    private Long project__resolvedKey;

    private GeoLoc geoLoc;
    private Long geoLoc__resolvedKey;

    public ProjectGeoLoc() {
    }

    public ProjectGeoLoc(Long id) {
        this.id = id;
    }

    public ProjectGeoLoc(Long id, Long projectID, Long geoLocID) {
        this.id = id;
        this.projectID = projectID;
        this.geoLocID = geoLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is always derived from the session. Passing null detaches the entity, and delete,
        // update and refresh then throw.
        myDao = daoSession != null ? daoSession.getProjectGeoLocDao() : null;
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

    public Long getGeoLocID() {
        return geoLocID;
    }

    public void setGeoLocID(Long geoLocID) {
        this.geoLocID = geoLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        Long __key = this.projectID;
        // A null resolved key means nothing is cached. A null projectID leaves the key null again,
        // so every call repeats the lookup.
        if (project__resolvedKey == null || !project__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectDao targetDao = daoSession.getProjectDao();
            // The load runs outside the lock. Only the pair of fields is swapped under
            // synchronized, so project and its key always change together.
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
            // Takes the id from the object and marks it resolved, so no reload follows. A project
            // without an id yet leaves projectID null.
            projectID = project == null ? null : project.getId();
            project__resolvedKey = projectID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeoLoc getGeoLoc() {
        Long __key = this.geoLocID;
        // Same check as getProject. A null or changed geoLocID forces a new lookup.
        if (geoLoc__resolvedKey == null || !geoLoc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeoLocDao targetDao = daoSession.getGeoLocDao();
            GeoLoc geoLocNew = targetDao.load(__key);
            synchronized (this) {
                geoLoc = geoLocNew;
            	geoLoc__resolvedKey = __key;
            }
        }
        return geoLoc;
    }

    public void setGeoLoc(GeoLoc geoLoc) {
        synchronized (this) {
            this.geoLoc = geoLoc;
            // A geoLoc not yet inserted has a null id, so geoLocID becomes null as well.
            geoLocID = geoLoc == null ? null : geoLoc.getId();
            geoLoc__resolvedKey = geoLocID;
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

/*
 * Represents one EXHIBITOR_PROJECT link as a nullable key plus exhibitor and project ids, and
 * loads the linked Exhibitor and Project lazily through the DaoSession. Its DAO must attach it
 * first by calling __setDaoSession. Until then, or after a null session, relation getters and
 * delete, update and refresh throw DaoException. A getter reuses its cached object only while the
 * id it was loaded for still equals the current id, so setExhibitorID or setProjectID forces a
 * reload on the next get. setExhibitor and setProject keep object, id and cache key in step.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Exhibitor to one Project by id (table EXHIBITOR_PROJECT).
 */
public class ExhibitorProject extends DKDataObject {

    private Long id;
    private Long exhibitorID;
    private Long projectID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorProjectDao myDao;

    private Exhibitor exhibitor;
    /**
     * Key that exhibitor was last resolved or set for; compared against exhibitorID on each get.
     */
    private Long exhibitor__resolvedKey;

    private Project project;
    private Long project__resolvedKey;

    public ExhibitorProject() {
    }

    public ExhibitorProject(Long id) {
        this.id = id;
    }

    public ExhibitorProject(Long id, Long exhibitorID, Long projectID) {
        this.id = id;
        this.exhibitorID = exhibitorID;
        this.projectID = projectID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Picks the ExhibitorProject DAO from the session for the active methods at the end of the
        // class.
        myDao = daoSession != null ? daoSession.getExhibitorProjectDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // Example: loaded for exhibitor 3, then setExhibitorID(8); 3 is not 8, so exhibitor 8 is
        // loaded and cached. With a null exhibitorID nothing is ever treated as cached.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // Runs unlocked; the lock below only stores object and key as a pair.
            Exhibitor exhibitorNew = targetDao.load(__key);
            synchronized (this) {
                exhibitor = exhibitorNew;
            	exhibitor__resolvedKey = __key;
            }
        }
        return exhibitor;
    }

    public void setExhibitor(Exhibitor exhibitor) {
        synchronized (this) {
            this.exhibitor = exhibitor;
            // Taking the id from the object means passing null, or an exhibitor not yet inserted,
            // clears exhibitorID.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        Long __key = this.projectID;
        // Same staleness test as getExhibitor, on projectID.
        if (project__resolvedKey == null || !project__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectDao targetDao = daoSession.getProjectDao();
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
            projectID = project == null ? null : project.getId();
            project__resolvedKey = projectID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity built with a constructor and
        // never attached fails here.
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

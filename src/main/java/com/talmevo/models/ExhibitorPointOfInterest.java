/*
 * Holds one link row pairing an exhibitor id with a point-of-interest id, and resolves each side
 * lazily into a full entity. Each getter loads its target through the DAO session and caches it
 * with the key it was loaded for, reloading only when the id field no longer matches. Each setter
 * updates object, id and cached key together. __setDaoSession must run first, since resolving a
 * relation or calling delete, update or refresh on a detached row throws DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

public class ExhibitorPointOfInterest extends DKDataObject {

    private Long id;
    private Long exhibitorID;
    private Long pointOfInterestID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorPointOfInterestDao myDao;

    private Exhibitor exhibitor;
    /**
     * Key the cached exhibitor was loaded for. getExhibitor reloads when this is null or differs
     * from exhibitorID.
     */
    private Long exhibitor__resolvedKey;

    private PointOfInterest pointOfInterest;
    /**
     * Key the cached point of interest was loaded for, checked against pointOfInterestID on every
     * getPointOfInterest call.
     */
    private Long pointOfInterest__resolvedKey;




    public ExhibitorPointOfInterest() {
    }

    public ExhibitorPointOfInterest(Long id) {
        this.id = id;
    }

    public ExhibitorPointOfInterest(Long id, Long exhibitorID, Long pointOfInterestID) {
        this.id = id;
        this.exhibitorID = exhibitorID;
        this.pointOfInterestID = pointOfInterestID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the row: myDao becomes null, so delete, update and refresh
        // throw, and both relation getters throw too.
        myDao = daoSession != null ? daoSession.getExhibitorPointOfInterestDao() : null;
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

    public Long getPointOfInterestID() {
        return pointOfInterestID;
    }

    public void setPointOfInterestID(Long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    /** To-one gets resolved on first getter call. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // With a null exhibitorID the resolved key also stays null, so this check is true on every
        // call and the DAO is queried each time.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor exhibitorNew = targetDao.load(__key);
            // The loaded object and its key are stored together under the lock so they always
            // describe the same exhibitor. The load runs outside the lock.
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
            // An exhibitor whose id is still null leaves both keys null, so the next getExhibitor
            // queries the DAO instead of returning this object.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one gets resolved on first getter call. */
    public PointOfInterest getPointOfInterest() {
        Long __key = this.pointOfInterestID;
        if (pointOfInterest__resolvedKey == null || !pointOfInterest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
            PointOfInterest pointOfInterestNew = targetDao.load(__key);
            synchronized (this) {
                pointOfInterest = pointOfInterestNew;
            	pointOfInterest__resolvedKey = __key;
            }
        }
        return pointOfInterest;
    }

    public void setPointOfInterest(PointOfInterest pointOfInterest) {
        synchronized (this) {
            this.pointOfInterest = pointOfInterest;
            // Same rule as setExhibitor: the next getter returns this object without a query only
            // when it already has an id.
            pointOfInterestID = pointOfInterest == null ? null : pointOfInterest.getId();
            pointOfInterest__resolvedKey = pointOfInterestID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all need the DAO that __setDaoSession assigns. They throw
        // before touching the database if it is missing.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}

/*
 * Represents one EVENT_POINT_OF_INTEREST row, an id plus an event id and a point-of-interest id,
 * and lazily loads the Event and PointOfInterest those ids name. Its DAO calls __setDaoSession
 * when attaching it; the session then supplies the target DAOs for the relation getters and myDao
 * for delete, update and refresh, all of which throw DaoException while it is null. Each relation
 * caches the loaded object with the key it was loaded for and reloads whenever the foreign id no
 * longer matches that key.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Event to one PointOfInterest by id (table EVENT_POINT_OF_INTEREST).
 */
public class EventPointOfInterest extends DKDataObject {

    private Long id;
    private Long eventID;
    private Long pointOfInterestID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventPointOfInterestDao myDao;

    private Event event;
    /**
     * Foreign id the cached event was loaded for; null means nothing has been resolved.
     */
    private Long event__resolvedKey;

    private PointOfInterest pointOfInterest;
    private Long pointOfInterest__resolvedKey;

    public EventPointOfInterest() {
    }

    public EventPointOfInterest(Long id) {
        this.id = id;
    }

    public EventPointOfInterest(Long id, Long eventID, Long pointOfInterestID) {
        this.id = id;
        this.eventID = eventID;
        this.pointOfInterestID = pointOfInterestID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session, so a null session leaves the entity detached and its active
        // operations throwing.
        myDao = daoSession != null ? daoSession.getEventPointOfInterestDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventID() {
        return eventID;
    }

    public void setEventID(Long eventID) {
        this.eventID = eventID;
    }

    public Long getPointOfInterestID() {
        return pointOfInterestID;
    }

    public void setPointOfInterestID(Long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        Long __key = this.eventID;
        // Reloads only when the cache is empty or stale: with event 5 cached, setEventID(9) makes
        // 9 differ from 5 and the next call loads event 9. While eventID is null the key stays
        // null, so each call reaches the session check and load again.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            // If no row has this key the cached event is null, and later calls return that null
            // without reloading until eventID changes.
            Event eventNew = targetDao.load(__key);
            // The load runs outside the lock; only storing the object and its key together is
            // guarded, so the pair always matches.
            synchronized (this) {
                event = eventNew;
            	event__resolvedKey = __key;
            }
        }
        return event;
    }

    public void setEvent(Event event) {
        synchronized (this) {
            this.event = event;
            // Setting object, id and resolved key together makes the next getEvent return this
            // object without a load, even when detached; an event with a null id leaves the key
            // null, so getEvent would load again.
            eventID = event == null ? null : event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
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
            pointOfInterestID = pointOfInterest == null ? null : pointOfInterest.getId();
            pointOfInterest__resolvedKey = pointOfInterestID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached entity; delete, update and refresh all run through the DAO chosen
        // in __setDaoSession.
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

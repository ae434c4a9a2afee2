package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Event to one GeoLoc by id (table EVENT_GEO_LOC).
 */
public class EventGeoLoc extends DKDataObject {

    private Long id;
    private Long eventID;
    private Long geoLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGeoLocDao myDao;

    private Event event;
    /**
     * Holds the eventID that event was loaded for. getEvent compares it to the current eventID to
     * decide whether the cached object is stale.
     */
    private Long event__resolvedKey;

    private GeoLoc geoLoc;
    private Long geoLoc__resolvedKey;

    public EventGeoLoc() {
    }

    public EventGeoLoc(Long id) {
        this.id = id;
    }

    public EventGeoLoc(Long id, Long eventID, Long geoLocID) {
        this.id = id;
        this.eventID = eventID;
        this.geoLocID = geoLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session, myDao is also null, so delete, update and refresh throw until the
        // entity is attached again.
        myDao = daoSession != null ? daoSession.getEventGeoLocDao() : null;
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

    public Long getGeoLocID() {
        return geoLocID;
    }

    public void setGeoLocID(Long geoLocID) {
        this.geoLocID = geoLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        Long __key = this.eventID;
        // Reloads on first access and whenever eventID has changed since the last load. A null
        // eventID never counts as resolved, so every call with a null id goes through the session
        // again.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            // The load runs outside the lock. Only the pair of assignments below is synchronized,
            // so event and its key always change together.
            Event eventNew = targetDao.load(__key);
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
            // An event that has no id yet leaves eventID null here.
            eventID = event == null ? null : event.getId();
            // Marking the key as resolved lets getEvent return the given object without loading
            // it.
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeoLoc getGeoLoc() {
        Long __key = this.geoLocID;
        // Same rule as getEvent: reload when geoLocID is null or differs from the key last loaded.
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

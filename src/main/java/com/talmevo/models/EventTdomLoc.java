package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Event to one TdomLoc by id (table EVENT_TDOM_LOC).
 */
public class EventTdomLoc extends DKDataObject {

    private Long id;
    private Long eventID;
    private Long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventTdomLocDao myDao;

    private Event event;
    /**
     * This holds the eventID that the cached event belongs to. It stays null until a non-null
     * eventID has been resolved.
     */
    private Long event__resolvedKey;

    private TdomLoc tdomLoc;
    private Long tdomLoc__resolvedKey;

    public EventTdomLoc() {
    }

    public EventTdomLoc(Long id) {
        this.id = id;
    }

    public EventTdomLoc(Long id, Long eventID, Long tdomLocID) {
        this.id = id;
        this.eventID = eventID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getEventTdomLocDao() : null;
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

    public Long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(Long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        Long __key = this.eventID;
        // The event is reloaded when eventID differs from the resolved key. With a null eventID
        // the DAO is asked on every call.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            // The session is only needed for a load, so a detached entity still returns its cached
            // event.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            Event eventNew = targetDao.load(__key);
            // Locking only the assignments keeps event and its key consistent, but concurrent
            // callers may each load.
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
            // Setting an Event that has not been saved gives a null eventID, so the next getEvent
            // drops it and loads by a null key.
            eventID = event == null ? null : event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdomLoc() {
        Long __key = this.tdomLocID;
        // Same rule as getEvent, keyed on tdomLocID.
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

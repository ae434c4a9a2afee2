/*
 * Represents one link row joining an event group and a tdom loc by their IDs. Each end is fetched
 * lazily from the bound DaoSession and cached with the key it was fetched for. A getter fetches
 * again only when the stored ID has moved away from that key. Object setters update object, ID and
 * key together. A session must be attached by __setDaoSession before any fetch, delete, update or
 * refresh.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

public class EventGroupTdomLoc extends DKDataObject {

    private Long id;
    private Long eventGroupID;
    private Long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupTdomLocDao myDao;

    private EventGroup eventGroup;
    /**
     * The eventGroupID value the cached eventGroup belongs to; null means it must be fetched.
     */
    private Long eventGroup__resolvedKey;

    private TdomLoc tdomLoc;
    /**
     * The tdomLocID value the cached tdomLoc belongs to; null means it must be fetched.
     */
    private Long tdomLoc__resolvedKey;

    public EventGroupTdomLoc() {
    }

    public EventGroupTdomLoc(Long id) {
        this.id = id;
    }

    public EventGroupTdomLoc(Long id, Long eventGroupID, Long tdomLocID) {
        this.id = id;
        this.eventGroupID = eventGroupID;
        this.tdomLocID = tdomLocID;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventGroupTdomLocDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventGroupID() {
        return eventGroupID;
    }

    public void setEventGroupID(Long eventGroupID) {
        // Only the ID moves here; getEventGroup detects that it differs from the resolved key and
        // fetches the new group.
        this.eventGroupID = eventGroupID;
    }

    public Long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(Long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEventGroup() {
        Long __key = this.eventGroupID;
        // With a null ID the resolved key stays null too, so each call fetches again and needs a
        // session every time.
        if (eventGroup__resolvedKey == null || !eventGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            EventGroup eventGroupNew = targetDao.load(__key);
            // The fetch happens outside the lock; the lock covers only the paired write of object
            // and key.
            synchronized (this) {
                eventGroup = eventGroupNew;
            	eventGroup__resolvedKey = __key;
            }
        }
        return eventGroup;
    }

    public void setEventGroup(EventGroup eventGroup) {
        synchronized (this) {
            this.eventGroup = eventGroup;
            // A null group clears eventGroupID; otherwise the group's own id is taken, and that
            // value becomes the resolved key.
            eventGroupID = eventGroup == null ? null : eventGroup.getId();
            eventGroup__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdomLoc() {
        Long __key = this.tdomLocID;
        // Same rule as getEventGroup: e.g. resolved for 12, tdomLocID set to 15, the next call
        // fetches 15.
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
            // Object, ID and resolved key change together, so a following getTdomLoc returns this
            // object without a fetch.
            tdomLocID = tdomLoc == null ? null : tdomLoc.getId();
            tdomLoc__resolvedKey = tdomLocID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null while detached, so the link cannot be deleted, updated or refreshed
        // without a session.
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

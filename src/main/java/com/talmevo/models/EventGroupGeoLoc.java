/*
 * Represents one link row pairing an event group with a geo loc by their IDs. Each side is loaded
 * lazily through the bound DaoSession. The loaded object is kept together with the key it was
 * loaded for, and a getter reloads whenever the stored ID no longer equals that key. Setters
 * taking an object update the object, its ID and the resolved key together, so the next getter
 * call does not reload. __setDaoSession must be called before any reload, delete, update or
 * refresh.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

public class EventGroupGeoLoc extends DKDataObject {

    private Long id;
    private Long eventGroupID;
    private Long geoLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupGeoLocDao myDao;

    private EventGroup eventGroup;
    /**
     * Key that the cached eventGroup was loaded or set for; null means nothing counts as resolved.
     */
    private Long eventGroup__resolvedKey;

    private GeoLoc geoLoc;
    private Long geoLoc__resolvedKey;

    public EventGroupGeoLoc() {
    }

    public EventGroupGeoLoc(Long id) {
        this.id = id;
    }

    public EventGroupGeoLoc(Long id, Long eventGroupID, Long geoLocID) {
        this.id = id;
        this.eventGroupID = eventGroupID;
        this.geoLocID = geoLocID;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventGroupGeoLocDao() : null;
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

    /**
     * Changing only the ID leaves the cached object in place; getEventGroup then sees the key
     * mismatch and reloads, e.g. resolved for 7, set to 9, the next call loads 9.
     */
    public void setEventGroupID(Long eventGroupID) {
        this.eventGroupID = eventGroupID;
    }

    public Long getGeoLocID() {
        return geoLocID;
    }

    public void setGeoLocID(Long geoLocID) {
        this.geoLocID = geoLocID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEventGroup() {
        Long __key = this.eventGroupID;
        // A null resolved key always triggers a load, so while the ID is null every call goes back
        // to the DAO and needs a session.
        if (eventGroup__resolvedKey == null || !eventGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            EventGroup eventGroupNew = targetDao.load(__key);
            // The DAO load runs outside the lock; only the object and its key are written together
            // under it.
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
            // A null group clears the ID; otherwise the ID is copied from the group, so a group
            // whose id is unset also leaves it null.
            eventGroupID = eventGroup == null ? null : eventGroup.getId();
            eventGroup__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeoLoc getGeoLoc() {
        Long __key = this.geoLocID;
        // Same lazy rule as getEventGroup, tracked by geoLoc__resolvedKey instead.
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

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until a non-null session is bound, so these three operations fail on a
        // detached link.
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

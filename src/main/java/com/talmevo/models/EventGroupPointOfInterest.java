/*
 * Represents one link row tying an event group to a point of interest through two foreign IDs.
 * Both ends are resolved on demand from the bound DaoSession. Each getter keeps the loaded object
 * with the key it came from and reloads only when the current ID differs from that key. Object
 * setters write the object, its ID and that key as one step, so the cached object is reused on the
 * next read. Without a session, reloads and the delete, update and refresh calls throw
 * DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

public class EventGroupPointOfInterest extends DKDataObject {

    private Long id;
    private Long eventGroupID;
    private Long pointOfInterestID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupPointOfInterestDao myDao;

    private EventGroup eventGroup;
    /**
     * Records which eventGroupID the cached eventGroup matches; null forces a load on the next
     * read.
     */
    private Long eventGroup__resolvedKey;

    private PointOfInterest pointOfInterest;
    /**
     * Records which pointOfInterestID the cached pointOfInterest matches; null forces a load on
     * the next read.
     */
    private Long pointOfInterest__resolvedKey;

    public EventGroupPointOfInterest() {
    }

    public EventGroupPointOfInterest(Long id) {
        this.id = id;
    }

    public EventGroupPointOfInterest(Long id, Long eventGroupID, Long pointOfInterestID) {
        this.id = id;
        this.eventGroupID = eventGroupID;
        this.pointOfInterestID = pointOfInterestID;
    }

    /**
     * Passing null detaches the link: myDao becomes null as well, so delete, update and refresh
     * start throwing.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventGroupPointOfInterestDao() : null;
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
     * Leaves eventGroup and its resolved key untouched; the mismatch is noticed by the next
     * getEventGroup call, which then reloads.
     */
    public void setEventGroupID(Long eventGroupID) {
        this.eventGroupID = eventGroupID;
    }

    public Long getPointOfInterestID() {
        return pointOfInterestID;
    }

    public void setPointOfInterestID(Long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEventGroup() {
        Long __key = this.eventGroupID;
        // Reloads when nothing is resolved yet or the ID has changed since the last load; a null
        // ID never counts as resolved, so it reaches the DAO on every call.
        if (eventGroup__resolvedKey == null || !eventGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            EventGroup eventGroupNew = targetDao.load(__key);
            // Object and key are assigned under one lock so another thread never sees an object
            // paired with a different key.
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
            // Copies the group's id into eventGroupID, or null for a null group, and marks that
            // value as resolved.
            eventGroupID = eventGroup == null ? null : eventGroup.getId();
            eventGroup__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PointOfInterest getPointOfInterest() {
        Long __key = this.pointOfInterestID;
        // Mirrors getEventGroup: e.g. resolved for 3, pointOfInterestID changed to 4, the DAO is
        // asked for 4.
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
            // Keeps the point of interest, its id and the resolved key in step; null clears all
            // three.
            pointOfInterestID = pointOfInterest == null ? null : pointOfInterest.getId();
            pointOfInterest__resolvedKey = pointOfInterestID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only present after a non-null session was bound.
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

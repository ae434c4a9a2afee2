/*
 * Pairs a producer id with an event group id and lets each side be fetched as an object.
 * getProducer and getEventGroup load the target through the session's DAO and cache it together
 * with the key it was loaded for. They reload only when the id field no longer equals that key.
 * The setters store the object, the id and the resolved key together under the entity's lock, so
 * no reload follows them. __setDaoSession must be called before a getter needs to load and before
 * delete, update or refresh, or these throw DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

public class ProducerEventGroup extends DKDataObject {

    private Long id;
    private Long ProducerID;
    private Long eventGroupID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerEventGroupDao myDao;

    private Producer Producer;
    private Long Producer__resolvedKey;

    private EventGroup eventGroup;
    private Long eventGroup__resolvedKey;


    public ProducerEventGroup() {
    }

    public ProducerEventGroup(Long id) {
        this.id = id;
    }

    public ProducerEventGroup(Long id, Long ProducerID, Long eventGroupID) {
        this.id = id;
        this.ProducerID = ProducerID;
        this.eventGroupID = eventGroupID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProducerEventGroupDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProducerID() {
        return ProducerID;
    }

    public void setProducerID(Long ProducerID) {
        this.ProducerID = ProducerID;
    }

    public Long getEventGroupID() {
        return eventGroupID;
    }

    public void setEventGroupID(Long eventGroupID) {
        this.eventGroupID = eventGroupID;
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        Long __key = this.ProducerID;
        // A mismatch triggers a reload. For example, after setProducerID(9) on a link cached for
        // producer 4, the next call loads producer 9. A null key is never counted as resolved, so
        // each such call goes back to the DAO.
        if (Producer__resolvedKey == null || !Producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            // The load runs outside the lock. Only the paired assignment of object and key is
            // synchronized, so readers never see one without the other.
            Producer ProducerNew = targetDao.load(__key);
            synchronized (this) {
                Producer = ProducerNew;
            	Producer__resolvedKey = __key;
            }
        }
        return Producer;
    }

    public void setProducer(Producer producer) {
        synchronized (this) {
            this.Producer = producer;
            // The id is taken from the given producer, so passing null, or a producer not yet
            // stored and still without an id, leaves ProducerID null.
            ProducerID = producer == null ? null : producer.getId();
            Producer__resolvedKey = ProducerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEventGroup() {
        Long __key = this.eventGroupID;
        if (eventGroup__resolvedKey == null || !eventGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            EventGroup eventGroupNew = targetDao.load(__key);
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
            eventGroupID = eventGroup == null ? null : eventGroup.getId();
            eventGroup__resolvedKey = eventGroupID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

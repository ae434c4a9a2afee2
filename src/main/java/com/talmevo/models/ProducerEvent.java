package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Producer to one Event by id (table PRODUCER_EVENT).
 */
public class ProducerEvent extends DKDataObject {

    private Long id;
    private Long producerID;
    private Long eventID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerEventDao myDao;

    private Producer producer;
    /**
     * Records the producerID that the cached producer was loaded for. A mismatch with producerID
     * forces a reload.
     */
    private Long producer__resolvedKey;

    private Event event;
    private Long event__resolvedKey;

    public ProducerEvent() {
    }

    public ProducerEvent(Long id) {
        this.id = id;
    }

    public ProducerEvent(Long id, Long producerID, Long eventID) {
        this.id = id;
        this.producerID = producerID;
        this.eventID = eventID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getProducerEventDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProducerID() {
        return producerID;
    }

    public void setProducerID(Long producerID) {
        this.producerID = producerID;
    }

    public Long getEventID() {
        return eventID;
    }

    public void setEventID(Long eventID) {
        this.eventID = eventID;
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        Long __key = this.producerID;
        // Reloads when nothing is cached or producerID has changed since the last load. A null
        // producerID never matches, so every call goes back to the DAO.
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            // The load runs outside the lock. Only the object and its key are assigned under the
            // lock, so they always change as a pair.
            Producer producerNew = targetDao.load(__key);
            synchronized (this) {
                producer = producerNew;
            	producer__resolvedKey = __key;
            }
        }
        return producer;
    }

    public void setProducer(Producer producer) {
        synchronized (this) {
            this.producer = producer;
            // A producer whose id is still null leaves producerID null. The next getProducer call
            // then reloads instead of returning this object.
            producerID = producer == null ? null : producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        Long __key = this.eventID;
        // Same rule as getProducer: reload on a missing or changed eventID. A null eventID reloads
        // on every call.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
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
            // An event with a null id leaves eventID null, so the cache is not reused on the next
            // getEvent call.
            eventID = event == null ? null : event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast when the entity was never attached or was detached, instead of touching a
        // null DAO.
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

/*
 * Holds one link row pairing a producer ID with an exhibitor ID, and lets it act on its own stored
 * row once attached to a DaoSession. __setDaoSession must be called first: it stores the session,
 * which loads the linked Producer and Exhibitor by key, and the ProducerExhibitorDao, which
 * delete, update and refresh use. Each to-one getter caches the loaded object together with the
 * key it was loaded for, and reloads when the ID field no longer matches that key. Each to-one
 * setter writes the object, the ID and the cached key together.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

public class ProducerExhibitor extends DKDataObject {

    private Long id;
    private Long producerID;
    private Long exhibitorID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerExhibitorDao myDao;

    private Producer Producer;
    /**
     * Key the cached Producer was loaded or set for. While it is null, the next getProducer call
     * goes to the database.
     */
    private Long Producer__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;


    public ProducerExhibitor() {
    }

    public ProducerExhibitor(Long id) {
        this.id = id;
    }

    public ProducerExhibitor(Long id, Long producerID, Long exhibitorID) {
        this.id = id;
        this.producerID = producerID;
        this.exhibitorID = exhibitorID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getProducerExhibitorDao() : null;
    }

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

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        Long __key = this.producerID;
        // Reload when nothing is cached yet or producerID changed since the last load. Example:
        // the cached key is 5, then setProducerID(7) is called; the next call loads producer 7 and
        // caches key 7.
        if (Producer__resolvedKey == null || !Producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            Producer ProducerNew = targetDao.load(__key);
            // Object and key are replaced together under the lock, so another thread never sees
            // one without the other; the load itself runs outside the lock.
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
        	// Passing null clears producerID too, so the link itself is dropped. A non-null
        	// producer's ID becomes the cached key, so getProducer right after returns this object
        	// without loading.
        	producerID = producer == null ? null : producer.getId();
            Producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // Same rule as getProducer, keyed on exhibitorID. A detached entity throws only when a
        // load is needed; a cached match is still returned.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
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
        	exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires an earlier __setDaoSession with a non-null session; otherwise myDao is null and
        // this throws.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}

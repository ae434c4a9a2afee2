/*
 * Holds one row of PRODUCER_CATEGORY, pairing a producer id with a category id, and resolves each
 * id lazily to its Producer or Category through the DaoSession handed over by __setDaoSession.
 * Each relation caches the loaded object with the key it was loaded for and reloads when the id
 * field no longer matches; without a session the getters and delete, update and refresh throw
 * DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Producer to one Category by id (table PRODUCER_CATEGORY).
 */
public class ProducerCategory extends DKDataObject {

    private Long id;
    private Long producerID;
    private Long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerCategoryDao myDao;

    private Producer producer;
    /**
     * Key the cached producer belongs to; null means no cache, so getProducer queries again.
     */
    private Long producer__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public ProducerCategory() {
    }

    public ProducerCategory(Long id) {
        this.id = id;
    }

    public ProducerCategory(Long id, Long producerID, Long categoryID) {
        this.id = id;
        this.producerID = producerID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so the active operations below throw.
        myDao = daoSession != null ? daoSession.getProducerCategoryDao() : null;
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

    /**
     * Setting the id directly leaves the cached producer in place until getProducer notices the
     * changed key and reloads.
     */
    public void setProducerID(Long producerID) {
        this.producerID = producerID;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        Long __key = this.producerID;
        // Loads when nothing is cached or the key moved; a null producerID never caches, so each
        // call queries again. Example: cached for 3 with producerID now 5 loads producer 5 and
        // records 5.
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            // The DAO load is done outside the lock; only the object and its key are stored
            // together under synchronized.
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
            // Copies the producer's id, null for an unsaved or null producer, and marks that key
            // resolved so the next get returns this object directly.
            producerID = producer == null ? null : producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryID;
        // Same check as getProducer, keyed on categoryID.
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
            	category__resolvedKey = __key;
            }
        }
        return category;
    }

    public void setCategory(Category category) {
        synchronized (this) {
            this.category = category;
            // Keeps categoryID and its cache key equal, so getCategory skips the query afterwards.
            categoryID = category == null ? null : category.getId();
            category__resolvedKey = categoryID;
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

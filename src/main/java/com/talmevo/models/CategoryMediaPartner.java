/*
 * Holds one row of the category-to-media-partner link table: a row id plus two foreign ids, with
 * lazily loaded Category and MediaPartner objects behind them. CategoryMediaPartnerDao builds
 * instances from cursor rows and, when it attaches one, hands over the DaoSession through
 * __setDaoSession. After that, getCategory and getMediaPartner fetch their targets through the
 * session's DAOs, and delete, update and refresh go through the session's CategoryMediaPartnerDao.
 * Each relation caches its object together with the key it was loaded for, and reloads only when
 * the id field no longer matches.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Category to one MediaPartner by id (table CATEGORY_MEDIA_PARTNER).
 */
public class CategoryMediaPartner extends DKDataObject {

    /**
     * Primary key; it is null until the row is inserted, and then the DAO writes the new row id
     * back through setId.
     */
    private Long id;
    private Long categoryID;
    private Long mediaPartnerID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryMediaPartnerDao myDao;

    private Category category;
    /**
     * Holds the categoryID that the cached category was loaded for; getCategory compares it with
     * categoryID to tell whether the cache is still current.
     */
    private Long category__resolvedKey;

    private MediaPartner mediaPartner;
    private Long mediaPartner__resolvedKey;

    public CategoryMediaPartner() {
    }

    public CategoryMediaPartner(Long id) {
        this.id = id;
    }

    public CategoryMediaPartner(Long id, Long categoryID, Long mediaPartnerID) {
        this.id = id;
        this.categoryID = categoryID;
        this.mediaPartnerID = mediaPartnerID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // When the session is null, myDao is also left null, so delete, update and refresh throw
        // instead of acting through a missing DAO.
        myDao = daoSession != null ? daoSession.getCategoryMediaPartnerDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public Long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(Long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryID;
        // Example: with categoryID 5 and no cache, row 5 is loaded and key 5 is recorded, and
        // later calls return that object until setCategoryID(7) makes the keys differ. A null
        // categoryID keeps the recorded key null, so every call looks it up again.
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category categoryNew = targetDao.load(__key);
            // Only the assignment is locked, so the object and its key change together; the load
            // itself runs outside the lock.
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
            // If the category's id is still null, both keys become null, so the next getCategory
            // goes back to the DAO instead of returning this object.
            categoryID = category == null ? null : category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MediaPartner getMediaPartner() {
        Long __key = this.mediaPartnerID;
        if (mediaPartner__resolvedKey == null || !mediaPartner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
            MediaPartner mediaPartnerNew = targetDao.load(__key);
            synchronized (this) {
                mediaPartner = mediaPartnerNew;
            	mediaPartner__resolvedKey = __key;
            }
        }
        return mediaPartner;
    }

    public void setMediaPartner(MediaPartner mediaPartner) {
        synchronized (this) {
            this.mediaPartner = mediaPartner;
            mediaPartnerID = mediaPartner == null ? null : mediaPartner.getId();
            mediaPartner__resolvedKey = mediaPartnerID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, which the DAO calls when it attaches the entity.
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

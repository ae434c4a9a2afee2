/*
 * Holds one EXHIBITOR_CATEGORY row as three nullable Long ids and turns the two foreign ids into
 * Exhibitor and Category objects on demand. The DAO attaches a loaded entity by calling
 * __setDaoSession, which keeps the DaoSession for relation lookups and picks this type's own DAO
 * for delete, update and refresh. A detached entity throws DaoException from any of those paths.
 * Each to-one reference is cached next to the id it was loaded for, so changing the id through the
 * plain setter makes the next getter reload, while the object setter updates object, id and cache
 * key together.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Exhibitor to one Category by id (table EXHIBITOR_CATEGORY).
 */
public class ExhibitorCategory extends DKDataObject {

    /**
     * Primary key; stays null until an insert writes the SQLite row id back through setId.
     */
    private Long id;
    private Long exhibitorID;
    private Long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorCategoryDao myDao;

    private Exhibitor exhibitor;
    /**
     * Id the cached exhibitor was loaded for; a mismatch with exhibitorID means the cache is
     * stale.
     */
    private Long exhibitor__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public ExhibitorCategory() {
    }

    public ExhibitorCategory(Long id) {
        this.id = id;
    }

    public ExhibitorCategory(Long id, Long exhibitorID, Long categoryID) {
        this.id = id;
        this.exhibitorID = exhibitorID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Session and DAO are cleared together when the session is null, so detaching also
        // disables delete, update and refresh.
        myDao = daoSession != null ? daoSession.getExhibitorCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // A null resolved key never counts as cached, so with exhibitorID null every call goes
        // through the load branch again. Example: after a load for 5 followed by
        // setExhibitorID(7), 5 differs from 7 and exhibitor 7 is loaded.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // The load runs outside the lock; only the pair of assignments below is locked, so
            // object and key are stored together.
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
            // An exhibitor that has not been inserted yet has a null id, which leaves exhibitorID
            // null as well.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryID;
        // Same caching rule as getExhibitor, keyed on categoryID.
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

/*
 * Holds one row of the TDOM_LOC_CATEGORY join table as three nullable ids, and lazily turns the
 * two foreign ids into a TdomLoc and a Category. Once a DAO hands it a session through
 * __setDaoSession, getTdomLoc and getCategory load their target through that session and cache it
 * together with the key it was loaded for. delete, update and refresh pass this entity to this
 * table's DAO. Without an attached session, the lookups and the write-through calls throw
 * DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one TdomLoc to one Category by id (table TDOM_LOC_CATEGORY).
 */
public class TdomLocCategory extends DKDataObject {

    private Long id;
    /**
     * Foreign id that getTdomLoc compares with tdomLoc__resolvedKey; changing it through
     * setTdomLocID only takes effect on the next getTdomLoc call.
     */
    private Long tdomLocID;
    private Long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TdomLocCategoryDao myDao;

    private TdomLoc tdomLoc;
    /**
     * Key that the cached tdomLoc was loaded for; null means nothing has been resolved yet.
     */
    private Long tdomLoc__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public TdomLocCategory() {
    }

    public TdomLocCategory(Long id) {
        this.id = id;
    }

    public TdomLocCategory(Long id, Long tdomLocID, Long categoryID) {
        this.id = id;
        this.tdomLocID = tdomLocID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw instead of
        // reaching a DAO.
        myDao = daoSession != null ? daoSession.getTdomLocCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(Long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdomLoc() {
        Long __key = this.tdomLocID;
        // Reloads whenever the id changed since the last load. For example, it was cached for 5,
        // then setTdomLocID(7) is called: 7 is not 5, so load(7) runs. A null tdomLocID leaves the
        // resolved key null, so this branch runs on every call.
        if (tdomLoc__resolvedKey == null || !tdomLoc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            // The load runs outside the lock; the block below only writes the object and its key
            // together, so they stay paired.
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
            // Keeps the foreign id in step with the object and marks it as resolved, so the next
            // getTdomLoc returns this object without a database load; passing null clears the
            // object, the id and the key.
            tdomLocID = tdomLoc == null ? null : tdomLoc.getId();
            tdomLoc__resolvedKey = tdomLocID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryID;
        // Same rule as getTdomLoc: a changed or null categoryID triggers a load through the
        // session's CategoryDao.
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
            // Marking the new id as resolved lets getCategory skip loading what the caller just
            // handed in.
            category__resolvedKey = categoryID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so an entity that was never attached, or was given
        // a null session, fails here.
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

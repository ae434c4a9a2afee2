package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Brand to one Category by id (table BRAND_CATEGORY).
 */
public class BrandCategory extends DKDataObject {

    private Long id;
    /**
     * Brand row id. BRAND_CATEGORY has a unique index on this column paired with categoryID, so a
     * given pair is stored once.
     */
    private Long brandID;
    private Long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BrandCategoryDao myDao;

    private Brand brand;
    /**
     * Key the cached brand was loaded for. getBrand reloads when brandID changes, and on every
     * call while brandID is null.
     */
    private Long brand__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public BrandCategory() {
    }

    public BrandCategory(Long id) {
        this.id = id;
    }

    public BrandCategory(Long id, Long brandID, Long categoryID) {
        this.id = id;
        this.brandID = brandID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBrandCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBrandID() {
        return brandID;
    }

    public void setBrandID(Long brandID) {
        this.brandID = brandID;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Brand getBrand() {
        Long __key = this.brandID;
        if (brand__resolvedKey == null || !brand__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BrandDao targetDao = daoSession.getBrandDao();
            // The load runs outside the lock. Only the paired assignment is synchronized, so brand
            // and brand__resolvedKey change together.
            Brand brandNew = targetDao.load(__key);
            synchronized (this) {
                brand = brandNew;
            	brand__resolvedKey = __key;
            }
        }
        return brand;
    }

    public void setBrand(Brand brand) {
        synchronized (this) {
            this.brand = brand;
            // Taking the id from the object keeps brandID in step; the row itself changes only on
            // update().
            brandID = brand == null ? null : brand.getId();
            brand__resolvedKey = brandID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryID;
        // Same caching as getBrand: reloads whenever categoryID differs from the key last loaded.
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
            // The category's id replaces categoryID, and a null category clears it.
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

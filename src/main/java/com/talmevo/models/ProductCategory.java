/*
 * Holds one product–category link row, its own id plus two foreign ids, and lazily loads the
 * linked Product and Category through the DaoSession that the DAO attaches on load or insert. Each
 * relation getter caches the loaded object with the key it was loaded for and reloads once the id
 * field no longer matches that key. Without an attached session the relation getters and delete,
 * update and refresh throw DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Product to one Category by id (table PRODUCT_CATEGORY).
 */
public class ProductCategory extends DKDataObject {

    /**
     * Null until the row is inserted, when the DAO writes the SQLite rowid into it.
     */
    private Long id;
    private Long productID;
    private Long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductCategoryDao myDao;

    /**
     * Cached Product and the productID it was loaded for; a mismatch between the two triggers a
     * reload.
     */
    private Product product;
    private Long product__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public ProductCategory() {
    }

    public ProductCategory(Long id) {
        this.id = id;
    }

    public ProductCategory(Long id, Long productID, Long categoryID) {
        this.id = id;
        this.productID = productID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields, so later calls throw DaoException rather than use a
        // stale DAO.
        myDao = daoSession != null ? daoSession.getProductCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductID() {
        return productID;
    }

    /**
     * Changing the id leaves the cached product in place; getProduct notices the mismatch on its
     * next call.
     */
    public void setProductID(Long productID) {
        this.productID = productID;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        Long __key = this.productID;
        // Trace: productID 5 and no cached key load product 5 and record 5; a second call returns
        // the cache; after setProductID(7), 5 differs from 7 and product 7 is loaded. A null
        // productID leaves the recorded key null, so every call goes back to the DAO.
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            // The load runs outside the lock; only storing the object and its key is synchronized,
            // so other threads see them change as a pair.
            Product productNew = targetDao.load(__key);
            synchronized (this) {
                product = productNew;
            	product__resolvedKey = __key;
            }
        }
        return product;
    }

    public void setProduct(Product product) {
        synchronized (this) {
            this.product = product;
            // productID follows the given object's own id, and recording it as the resolved key
            // stops the next getProduct from loading again; a product whose id is still null
            // clears productID.
            productID = product == null ? null : product.getId();
            product__resolvedKey = productID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryID;
        // Same caching rule as getProduct, keyed on categoryID.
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
            // A null category clears categoryID as well as the cached object.
            categoryID = category == null ? null : category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session.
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

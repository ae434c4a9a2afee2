/*
 * Holds one PRODUCT_TDOM_LOC row and turns its two ids into Product and TdomLoc objects on demand.
 * The DAO supplies a DaoSession through __setDaoSession; the relation getters load through that
 * session, and delete, update and refresh go through the DAO it provides, each throwing
 * DaoException while no session or DAO is set. Each to-one relation caches the loaded object
 * together with the id it was loaded for, and the getter compares that id with the current foreign
 * key to decide whether to query again.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Product to one TdomLoc by id (table PRODUCT_TDOM_LOC).
 */
public class ProductTdomLoc extends DKDataObject {

    private Long id;
    private Long productID;
    private Long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductTdomLocDao myDao;

    private Product product;
    /**
     * Id that product was loaded for; null means nothing has been resolved yet.
     */
    private Long product__resolvedKey;

    private TdomLoc tdomLoc;
    private Long tdomLoc__resolvedKey;

    public ProductTdomLoc() {
    }

    public ProductTdomLoc(Long id) {
        this.id = id;
    }

    public ProductTdomLoc(Long id, Long productID, Long tdomLocID) {
        this.id = id;
        this.productID = productID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is derived from the session, so passing null clears both and makes delete, update
        // and refresh throw.
        myDao = daoSession != null ? daoSession.getProductTdomLocDao() : null;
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

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    public Long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(Long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        Long __key = this.productID;
        // Reloads when nothing is cached or productID has changed since the last load. Example:
        // after a load for id 7, setProductID(9) makes the next call load id 9. A null productID
        // leaves the resolved key null, so the lookup repeats on every call.
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            Product productNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are written together
            // inside it.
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
            // Takes the id from the object and marks it resolved, so the next getProduct returns
            // this object without a query; passing null clears the id and the cached key.
            productID = product == null ? null : product.getId();
            product__resolvedKey = productID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdomLoc() {
        Long __key = this.tdomLocID;
        // Same rule as getProduct: any change to tdomLocID since the last load, or no load yet,
        // triggers a fresh lookup.
        if (tdomLoc__resolvedKey == null || !tdomLoc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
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
            // Keeps tdomLocID in step with the object, so an update() afterwards stores the new
            // link.
            tdomLocID = tdomLoc == null ? null : tdomLoc.getId();
            tdomLoc__resolvedKey = tdomLocID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only once __setDaoSession has received a session, as the DAO's attachEntity
        // does.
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

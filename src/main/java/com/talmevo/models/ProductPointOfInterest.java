/*
 * Holds one product–point-of-interest link row and lazily fetches both ends through the DaoSession
 * set on it by its DAO. For each relation the getter keeps the loaded object and the id it was
 * loaded for, and a later call loads again only when the current id differs from that recorded
 * key. Setting the related object rewrites the id field and the recorded key together, so no load
 * follows. Delete, update and refresh go through the DAO taken from the session and throw
 * DaoException when none is attached.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one Product to one PointOfInterest by id (table PRODUCT_POINT_OF_INTEREST).
 */
public class ProductPointOfInterest extends DKDataObject {

    /**
     * Filled with the SQLite rowid when the row is first inserted.
     */
    private Long id;
    private Long productID;
    private Long pointOfInterestID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductPointOfInterestDao myDao;

    /**
     * The cached Product and the productID it belongs to.
     */
    private Product product;
    private Long product__resolvedKey;

    /**
     * The cached PointOfInterest and the pointOfInterestID it belongs to.
     */
    private PointOfInterest pointOfInterest;
    private Long pointOfInterest__resolvedKey;

    public ProductPointOfInterest() {
    }

    public ProductPointOfInterest(Long id) {
        this.id = id;
    }

    public ProductPointOfInterest(Long id, Long productID, Long pointOfInterestID) {
        this.id = id;
        this.productID = productID;
        this.pointOfInterestID = pointOfInterestID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity counts as detached.
        myDao = daoSession != null ? daoSession.getProductPointOfInterestDao() : null;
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

    public Long getPointOfInterestID() {
        return pointOfInterestID;
    }

    /**
     * The cached point of interest stays until getPointOfInterest sees that the id no longer
     * matches.
     */
    public void setPointOfInterestID(Long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        Long __key = this.productID;
        // Example: productID 12 with nothing cached loads product 12 and records 12; later calls
        // with 12 reuse it, and a change to 13 forces a new load.
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            // The lookup happens outside the lock; only the paired assignment below is
            // synchronized.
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
            // A product without an id yet makes productID null.
            productID = product == null ? null : product.getId();
            product__resolvedKey = productID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PointOfInterest getPointOfInterest() {
        Long __key = this.pointOfInterestID;
        // With pointOfInterestID null the recorded key stays null, so each call goes back to the
        // DAO.
        if (pointOfInterest__resolvedKey == null || !pointOfInterest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
            PointOfInterest pointOfInterestNew = targetDao.load(__key);
            synchronized (this) {
                pointOfInterest = pointOfInterestNew;
            	pointOfInterest__resolvedKey = __key;
            }
        }
        return pointOfInterest;
    }

    public void setPointOfInterest(PointOfInterest pointOfInterest) {
        synchronized (this) {
            this.pointOfInterest = pointOfInterest;
            // The id field is taken from the object so the stored link matches the object just
            // set.
            pointOfInterestID = pointOfInterest == null ? null : pointOfInterest.getId();
            pointOfInterest__resolvedKey = pointOfInterestID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Without a DAO, attached only through __setDaoSession, the row cannot be deleted from
        // here.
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

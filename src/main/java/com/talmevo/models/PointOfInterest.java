/*
 * Holds one row of the POINT_OF_INTEREST table as a mutable object, with two foreign keys that
 * lazily resolve to a Category and a GeoLoc. PointOfInterestDao builds instances from cursor rows
 * and, on attach, hands them a DaoSession through __setDaoSession. Only after that can the
 * relation getters load targets and delete, update and refresh reach the database; otherwise they
 * throw DaoException. Each relation keeps a cached object plus the key it was loaded for, and the
 * getter reloads whenever the current foreign key differs from that key.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table POINT_OF_INTEREST: a place of a category, located by its geo location.
 */
public class PointOfInterest extends DKDataObject {

    private Long id;
    private String identifier;
    /**
     * Both dates are persisted by the DAO as epoch milliseconds in INTEGER columns and rebuilt
     * with new Date(millis) on read.
     */
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String content;
    private String data;
    private String inside_id;
    private String type;
    private String remote_id;
    private String search_string;
    private String section_id;
    /**
     * Kept as a boxed Double so a NULL SORT_ORDER column reads back as null rather than a number.
     */
    private Double sort_order;
    private String sort_string;
    private String title;
    /**
     * Raw foreign keys; these are the values written to CATEGORY_ID and GEO_LOC_ID, not the cached
     * objects below.
     */
    private Long categoryID;
    private Long geoLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PointOfInterestDao myDao;

    private Category category;
    /**
     * Key the cached category was loaded for; null means nothing is cached, so a mismatch with
     * categoryID forces a reload.
     */
    private Long category__resolvedKey;

    private GeoLoc geo_loc;
    private Long geo_loc__resolvedKey;

    public PointOfInterest() {
    }

    public PointOfInterest(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order the DAO reads, so readEntity can pass cursor values
     * straight through.
     */
    public PointOfInterest(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String content, String data, String inside_id, String type, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String title, Long categoryID, Long geoLocID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.content = content;
        this.data = data;
        this.inside_id = inside_id;
        this.type = type;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.title = title;
        this.categoryID = categoryID;
        this.geoLocID = geoLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getPointOfInterestDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public java.util.Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(java.util.Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getInside_id() {
        return inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getSearch_string() {
        return search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    /**
     * Overrides the DKDataObject accessor so the sort value is readable through the base type.
     */
    @Override
    public Double getSort_order() {
        return sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public String getSort_string() {
        return sort_string;
    }

    public void setSort_string(String sort_string) {
        this.sort_string = sort_string;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    /**
     * Changing the key here does not clear the cached category; the next getCategory sees the
     * mismatch with category__resolvedKey and loads again.
     */
    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    public Long getGeoLocID() {
        return geoLocID;
    }

    public void setGeoLocID(Long geoLocID) {
        this.geoLocID = geoLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryID;
        // When categoryID is null the resolved key stays null, so every call goes back to the DAO.
        // Example: resolved key 7 and categoryID now 9 loads id 9; resolved key 7 and categoryID 7
        // returns the cached object without a query.
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // The load runs outside the lock; only the pair of cache fields is written under
            // synchronized, so they change together.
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
            // Takes the id from the given object, so an unsaved category with a null id leaves
            // categoryID null; setting the resolved key to the same value marks the passed object
            // as already loaded.
            categoryID = category == null ? null : category.getId();
            category__resolvedKey = categoryID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeoLoc getGeo_loc() {
        Long __key = this.geoLocID;
        // Same cache check as getCategory, keyed on geoLocID.
        if (geo_loc__resolvedKey == null || !geo_loc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeoLocDao targetDao = daoSession.getGeoLocDao();
            GeoLoc geo_locNew = targetDao.load(__key);
            synchronized (this) {
                geo_loc = geo_locNew;
            	geo_loc__resolvedKey = __key;
            }
        }
        return geo_loc;
    }

    public void setGeo_loc(GeoLoc geo_loc) {
        synchronized (this) {
            this.geo_loc = geo_loc;
            // Keeps geoLocID and the cache key equal so the next getGeo_loc returns this object
            // without a query.
            geoLocID = geo_loc == null ? null : geo_loc.getId();
            geo_loc__resolvedKey = geoLocID;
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
        // Overwrites the fields of this object with the row's current values from the database.
        myDao.refresh(this);
    }

}

/*
 * Holds one row of the BRAND table as a greenDAO entity, whose plain fields BrandDao fills in
 * readEntity and reads back in bindValues. Once a DAO attaches it, __setDaoSession stores the
 * session, which the exhibitor and category lookups need, along with the DAO used by delete,
 * update and refresh. The exhibitor is cached against the key it was loaded for and reloaded when
 * exhibitorID changes. Categories are queried through the BRAND_CATEGORY join table on every call.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table BRAND: a brand of an exhibitor, linked to categories through BRAND_CATEGORY.
 */
public class Brand extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String content;
    private String data;
    private String inside_id;
    private String type;
    private String remote_id;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String sort_string;
    private String title;
    /**
     * Foreign key of the exhibitor; getExhibitor loads by this value and setExhibitor rewrites it.
     */
    private Long exhibitorID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BrandDao myDao;

    /**
     * Cached exhibitor, valid only while exhibitor__resolvedKey equals exhibitorID.
     */
    private Exhibitor exhibitor;
    /**
     * The exhibitorID value the cached exhibitor was loaded for; null means nothing has been
     * resolved yet.
     */
    private Long exhibitor__resolvedKey;

    /**
     * getCategories neither reads nor writes this field; only resetCategories touches it.
     */
    private List<Category> categories;

    public Brand() {
    }

    public Brand(Long id) {
        this.id = id;
    }

    public Brand(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String content, String data, String inside_id, String type, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String title, Long exhibitorID) {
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
        this.exhibitorID = exhibitorID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, and the relation getters and
        // delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getBrandDao() : null;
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

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        // Read once into a local so the comparison, the load and the cache update all use the same
        // key.
        Long __key = this.exhibitorID;
        // Example: after loading for key 5, setExhibitorID(7) makes 5 differ from 7, so the next
        // call loads exhibitor 7. While exhibitorID is null the resolved key stays null too, so
        // every call goes back to the DAO and needs a session.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // The load runs outside the lock; only the two cache fields are written together under
            // it.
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
            // An exhibitor whose id is still null sets exhibitorID to null as well.
            exhibitorID = exhibitor == null ? null : exhibitor.getId();
            // Marking the new key as resolved stops the next getExhibitor from reloading the
            // exhibitor that was just set.
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-many relationship through BRAND_CATEGORY, queried on every call; the where clause is appended to the join condition. */
    public List<Category> getCategories(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // where must not be null, since isEmpty() is called on it; an empty filter becomes the
        // always-true " 1=1 " so the trailing AND still has a right-hand side.
        if (where.isEmpty()) where = " 1=1 ";
        CategoryDao targetDao = daoSession.getCategoryDao();
        // T is the alias the raw query gives the category table. Example: id 12 and where "" give
        // WHERE BRAND_CATEGORY.BRAND_id = 12 AND 1=1, which lists every category linked to brand
        // 12.
        List<Category> categoriesNew = targetDao.queryRawCreate("JOIN BRAND_CATEGORY ON BRAND_CATEGORY.CATEGORY_id = T._id WHERE BRAND_CATEGORY.BRAND_id = " + getId() + " AND " + where).list();
        return categoriesNew;
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategories() {
        // Only clears the field; getCategories queries afresh either way.
        categories = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity created with new that no DAO has
        // attached fails here.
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

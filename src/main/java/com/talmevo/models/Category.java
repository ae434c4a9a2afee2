package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table CATEGORY. The colour is an "#RRGGBBAA" string; the to-many relations
 * are read through the join tables of the categorised entities.
 */
public class Category extends DKDataObject {

    /**
     * Primary key, stored in "_id". It stays null until CategoryDao.updateKeyAfterInsert writes
     * the SQLite row id back after an insert.
     */
    private Long id;
    private String identifier;
    /**
     * Both dates are stored by CategoryDao as epoch milliseconds in INTEGER columns.
     */
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String color;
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
     * Stored in column EXHIBITOR_ID. CategoryDao._queryExhibitor_Sponsored_categories selects
     * categories by this value.
     */
    private Long exhibitorID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryDao myDao;

    /**
     * The relation getters below query on every call and never read or assign these fields. The
     * reset methods only set them back to null.
     */
    private List<PointOfInterest> point_of_interests;
    private List<Brand> brands;
    private List<Event> events;
    private List<EventGroup> event_groups;
    private List<Exhibitor> exhibitors;
    private List<MediaPartner> media_partners;
    private List<Producer> producers;
    private List<Product> products;
    private List<TdomLoc> tdom_locs;

    public Category() {
    }

    public Category(Long id) {
        this.id = id;
    }

    /**
     * The argument order follows columns 0 to 15 of CategoryDao.Properties. CategoryDao.readEntity
     * relies on this order when it calls this constructor positionally.
     */
    public Category(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String color, String content, String data, String inside_id, String type, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String title, Long exhibitorID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.color = color;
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
        // A null session also clears myDao. After that, delete, update, refresh and every relation
        // getter throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryDao() : null;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PointOfInterest> getPoint_of_interests(String where) {
        // A session is only present once CategoryDao.attachEntity has run. A Category built with
        // new stays detached until then.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
        // Unlike the join-table getters, this one passes the where string to the target DAO
        // unchanged, including an empty string.
        List<PointOfInterest> point_of_interestsNew = targetDao._queryCategory_Point_of_interests(id, where);
        return point_of_interestsNew;
    }

    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /** To-many relationship through BRAND_CATEGORY, queried on every call; the where clause is appended to the join condition. */
    public List<Brand> getBrands(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // An empty filter becomes " 1=1 " so the statement still ends in a valid AND clause. A
        // null where throws NullPointerException here.
        if (where.isEmpty()) where = " 1=1 ";
        BrandDao targetDao = daoSession.getBrandDao();
        // T is the alias of the target table, and the where text is inserted as raw SQL, so it
        // must be a complete condition. With id 7 and no filter the clause reads "... WHERE
        // BRAND_CATEGORY.CATEGORY_id = 7 AND  1=1 ". A null id is written as "= null", which
        // matches no rows, so an unsaved category gets an empty list.
        List<Brand> brandsNew = targetDao.queryRawCreate("JOIN BRAND_CATEGORY ON BRAND_CATEGORY.BRAND_id = T._id WHERE BRAND_CATEGORY.CATEGORY_id = " + getId() + " AND " + where).list();
        return brandsNew;
    }

    public List<Brand> getBrands() {
        return getBrands("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBrands() {
        brands = null;
    }

    /** To-many relationship through EVENT_CATEGORY, queried on every call; the where clause is appended to the join condition. */
    public List<Event> getEvents(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (where.isEmpty()) where = " 1=1 ";
        EventDao targetDao = daoSession.getEventDao();
        List<Event> eventsNew = targetDao.queryRawCreate("JOIN EVENT_CATEGORY ON EVENT_CATEGORY.EVENT_id = T._id WHERE EVENT_CATEGORY.CATEGORY_id = " + getId() + " AND " + where).list();
        return eventsNew;
    }

    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** To-many relationship through EVENT_GROUP_CATEGORY, queried on every call; the where clause is appended to the join condition. */
    public List<EventGroup> getEvent_groups(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (where.isEmpty()) where = " 1=1 ";
        EventGroupDao targetDao = daoSession.getEventGroupDao();
        List<EventGroup> event_groupsNew = targetDao.queryRawCreate("JOIN EVENT_GROUP_CATEGORY ON EVENT_GROUP_CATEGORY.EVENT_GROUP_id = T._id WHERE EVENT_GROUP_CATEGORY.CATEGORY_id = " + getId() + " AND " + where).list();
        return event_groupsNew;
    }

    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    /** To-many relationship through EXHIBITOR_CATEGORY, queried on every call; the where clause is appended to the join condition. */
    public List<Exhibitor> getExhibitors(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (where.isEmpty()) where = " 1=1 ";
        ExhibitorDao targetDao = daoSession.getExhibitorDao();
        List<Exhibitor> exhibitorsNew = targetDao.queryRawCreate("JOIN EXHIBITOR_CATEGORY ON EXHIBITOR_CATEGORY.EXHIBITOR_id = T._id WHERE EXHIBITOR_CATEGORY.CATEGORY_id = " + getId() + " AND " + where).list();
        return exhibitorsNew;
    }

    public List<Exhibitor> getExhibitors() {
        return getExhibitors("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /** To-many relationship through CATEGORY_MEDIA_PARTNER, queried on every call; the where clause is appended to the join condition. */
    public List<MediaPartner> getMedia_partners(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (where.isEmpty()) where = " 1=1 ";
        MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
        // This join table puts CATEGORY first in its name, unlike the other join tables read here.
        List<MediaPartner> media_partnersNew = targetDao.queryRawCreate("JOIN CATEGORY_MEDIA_PARTNER ON CATEGORY_MEDIA_PARTNER.MEDIA_PARTNER_id = T._id WHERE CATEGORY_MEDIA_PARTNER.CATEGORY_id = " + getId() + " AND " + where).list();
        return media_partnersNew;
    }

    public List<MediaPartner> getMedia_partners() {
        return getMedia_partners("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMedia_partners() {
        media_partners = null;
    }

    /** To-many relationship through PRODUCER_CATEGORY, queried on every call; the where clause is appended to the join condition. */
    public List<Producer> getProducers(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (where.isEmpty()) where = " 1=1 ";
        ProducerDao targetDao = daoSession.getProducerDao();
        List<Producer> producersNew = targetDao.queryRawCreate("JOIN PRODUCER_CATEGORY ON PRODUCER_CATEGORY.PRODUCER_id = T._id WHERE PRODUCER_CATEGORY.CATEGORY_id = " + getId() + " AND " + where).list();
        return producersNew;
    }

    public List<Producer> getProducers() {
        return getProducers("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducers() {
        producers = null;
    }

    /** To-many relationship through PRODUCT_CATEGORY, queried on every call; the where clause is appended to the join condition. */
    public List<Product> getProducts(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (where.isEmpty()) where = " 1=1 ";
        ProductDao targetDao = daoSession.getProductDao();
        List<Product> productsNew = targetDao.queryRawCreate("JOIN PRODUCT_CATEGORY ON PRODUCT_CATEGORY.PRODUCT_id = T._id WHERE PRODUCT_CATEGORY.CATEGORY_id = " + getId() + " AND " + where).list();
        return productsNew;
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** To-many relationship through TDOM_LOC_CATEGORY, queried on every call; the where clause is appended to the join condition. */
    public List<TdomLoc> getTdom_locs(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (where.isEmpty()) where = " 1=1 ";
        TdomLocDao targetDao = daoSession.getTdomLocDao();
        List<TdomLoc> tdom_locsNew = targetDao.queryRawCreate("JOIN TDOM_LOC_CATEGORY ON TDOM_LOC_CATEGORY.TDOM_LOC_id = T._id WHERE TDOM_LOC_CATEGORY.CATEGORY_id = " + getId() + " AND " + where).list();
        return tdom_locsNew;
    }

    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Same precondition as the relation getters: myDao is only set through __setDaoSession.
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

    /**
     * Returns null when no title is set.
     */
    @Override
    public String getColumnTitle() {
        return getTitle();
    }

}

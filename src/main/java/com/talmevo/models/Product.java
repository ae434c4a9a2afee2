/*
 * Holds one product record: scalar columns such as title, type, year and sort keys, five
 * foreign-key IDs, and lazy access to the rows those IDs and three join tables point at. After
 * __setDaoSession attaches a DaoSession, each to-one getter loads its target by the matching ID
 * field. It caches the result with the key it was loaded for and reloads only when that ID
 * changes. Each to-one setter writes object, ID and cached key together. The to-many getters run a
 * raw join query on every call, and delete, update and refresh hand this object to the ProductDao
 * taken from the session.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Product extends DKDataObject {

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
    private Integer year;
    private Integer followers_count;
    /**
     * The five ID fields below are what the to-one getters read. Each is compared with its
     * matching __resolvedKey to decide whether the cached object is still valid. Changing an ID
     * through its plain setter does not touch the cache; the next getter call notices the mismatch
     * and reloads.
     */
    private Long brandID;
    private Long exhibitorID;
    private Long producerID;
    private Long projectID;
    private Long mediaPartnerID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductDao myDao;

    private Brand brand;
    /**
     * Key the cached brand belongs to. Null means nothing is cached, so the next getBrand call
     * loads from the database.
     */
    private Long brand__resolvedKey;

    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private Producer producer;
    private Long producer__resolvedKey;

    private Project project;
    private Long project__resolvedKey;

    private MediaPartner media_partner;
    private Long media_partner__resolvedKey;

    /**
     * The reset methods set these lists to null. The to-many getters below query fresh on each
     * call and neither read nor fill them.
     */
    private List<Category> categories;
    private List<PointOfInterest> point_of_interests;
    private List<TdomLoc> tdom_locs;

    public Product() {
    }

    public Product(Long id) {
        this.id = id;
    }

    public Product(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String content, String data, String inside_id, String type, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String title, Integer year, Integer followers_count, Long brandID, Long exhibitorID, Long producerID, Long projectID, Long mediaPartnerID) {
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
        this.year = year;
        this.followers_count = followers_count;
        this.brandID = brandID;
        this.exhibitorID = exhibitorID;
        this.producerID = producerID;
        this.projectID = projectID;
        this.mediaPartnerID = mediaPartnerID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which delete, update, refresh and every lazy
        // load throw DaoException.
        myDao = daoSession != null ? daoSession.getProductDao() : null;
    }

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

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public Long getBrandID() {
        return brandID;
    }

    public void setBrandID(Long brandID) {
        this.brandID = brandID;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getProducerID() {
        return producerID;
    }

    public void setProducerID(Long producerID) {
        this.producerID = producerID;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public Long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(Long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    /** To-one relationship, resolved on first access. */
    public Brand getBrand() {
        Long __key = this.brandID;
        // Reload when nothing is cached or brandID differs from the cached key. Example:
        // brand__resolvedKey is 3 and setBrandID(4) was called; the keys differ, so brand 4 is
        // loaded and key 4 is cached. With both equal to 3, the cached brand is returned with no
        // query.
        if (brand__resolvedKey == null || !brand__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BrandDao targetDao = daoSession.getBrandDao();
            Brand brandNew = targetDao.load(__key);
            // The object and its key are swapped under one lock so they always match; the database
            // load above runs outside it.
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
        	// A null brand also nulls brandID, removing the link rather than only the cached
        	// object. Because the key is set to the new ID, getBrand returns this exact object
        	// next time without loading.
        	brandID = brand == null ? null : brand.getId();
            brand__resolvedKey = brandID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // Same caching rule as getBrand, keyed on exhibitorID.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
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
        	exhibitorID = exhibitor == null ? null : exhibitor.getId();
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Producer getProducer() {
        Long __key = this.producerID;
        // Same caching rule, keyed on producerID.
        if (producer__resolvedKey == null || !producer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProducerDao targetDao = daoSession.getProducerDao();
            Producer producerNew = targetDao.load(__key);
            synchronized (this) {
                producer = producerNew;
            	producer__resolvedKey = __key;
            }
        }
        return producer;
    }

    public void setProducer(Producer producer) {
        synchronized (this) {
            this.producer = producer;
        	producerID = producer == null ? null : producer.getId();
            producer__resolvedKey = producerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        Long __key = this.projectID;
        // Same caching rule, keyed on projectID.
        if (project__resolvedKey == null || !project__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectDao targetDao = daoSession.getProjectDao();
            Project projectNew = targetDao.load(__key);
            synchronized (this) {
                project = projectNew;
            	project__resolvedKey = __key;
            }
        }
        return project;
    }

    public void setProject(Project project) {
        synchronized (this) {
            this.project = project;
        	projectID = project == null ? null : project.getId();
            project__resolvedKey = projectID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MediaPartner getMedia_partner() {
        Long __key = this.mediaPartnerID;
        // Same caching rule. Here the ID field is mediaPartnerID while the cached object and key
        // use the media_partner names.
        if (media_partner__resolvedKey == null || !media_partner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
            MediaPartner media_partnerNew = targetDao.load(__key);
            synchronized (this) {
                media_partner = media_partnerNew;
            	media_partner__resolvedKey = __key;
            }
        }
        return media_partner;
    }

    public void setMedia_partner(MediaPartner media_partner) {
        synchronized (this) {
            this.media_partner = media_partner;
        	mediaPartnerID = media_partner == null ? null : media_partner.getId();
            media_partner__resolvedKey = mediaPartnerID;
        }
    }

    /** To-many relationship, queried on each call; where is an extra raw SQL condition. */
    public List<Category> getCategories(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // An empty where becomes " 1=1 ", which is always true, so the query text stays valid
        // after the fixed " AND ". Example: for id 12 and where "", the filter ends "PRODUCT_id =
        // 12 AND  1=1 ". A null where throws NullPointerException at isEmpty.
        String condition = where.isEmpty() ? " 1=1 " : where;
        CategoryDao targetDao = daoSession.getCategoryDao();
         // T is the alias the DAO's raw query gives the category table. The join keeps only
         // categories with a PRODUCT_CATEGORY row pointing at this product. getId() is joined in
         // as text, so a null id gives "PRODUCT_id = null", which matches no rows in SQL.
         List<Category> categoriesNew = targetDao
            .queryRawCreate("JOIN PRODUCT_CATEGORY ON PRODUCT_CATEGORY.CATEGORY_id = T._id WHERE PRODUCT_CATEGORY.PRODUCT_id = " + getId() + " AND " + condition)
            .list();

        return categoriesNew;
    }
    /**
     * Empty condition, so this returns every category linked to this product.
     */
    public List<Category> getCategories() {
        return getCategories("");
    }

    /**
     * Clears only the categories field; getCategories does not use it, so its results are
     * unchanged.
     */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, queried on each call; where is an extra raw SQL condition. */
    public List<PointOfInterest> getPoint_of_interests(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Empty where becomes an always-true condition, exactly as in getCategories.
        String condition = where.isEmpty() ? " 1=1 " : where;
        PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
         // Same join pattern through PRODUCT_POINT_OF_INTEREST, matching its POINT_OF_INTEREST_id
         // to each row's _id.
         List<PointOfInterest> point_of_interestsNew = targetDao
            .queryRawCreate("JOIN PRODUCT_POINT_OF_INTEREST ON PRODUCT_POINT_OF_INTEREST.POINT_OF_INTEREST_id = T._id WHERE PRODUCT_POINT_OF_INTEREST.PRODUCT_id = " + getId() + " AND " + condition)
            .list();

        return point_of_interestsNew;
    }
    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }

    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /** To-many relationship, queried on each call; where is an extra raw SQL condition. */
    public List<TdomLoc> getTdom_locs(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Empty where becomes an always-true condition, as above; a null where throws.
        String condition = where.isEmpty() ? " 1=1 " : where;
        TdomLocDao targetDao = daoSession.getTdomLocDao();
         // Same join pattern through PRODUCT_TDOM_LOC, matching its TDOM_LOC_id to each row's _id.
         List<TdomLoc> tdom_locsNew = targetDao
            .queryRawCreate("JOIN PRODUCT_TDOM_LOC ON PRODUCT_TDOM_LOC.TDOM_LOC_id = T._id WHERE PRODUCT_TDOM_LOC.PRODUCT_id = " + getId() + " AND " + condition)
            .list();

        return tdom_locsNew;
    }
    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }

    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws unless a non-null session was attached first through __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes this object's current field values through the attached ProductDao; same
        // attachment rule as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this object's fields through the attached ProductDao; same attachment rule as
        // delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /**
     * Hands the raw content string, null included, to the inherited toPlainText and returns its
     * result unchanged.
     */
    public String plainTextContent(){
        return super.toPlainText(content);
    }
}

/*
 * Models an event group row stored in the local database and kept in step with a remote API
 * collection. Scalar columns are plain fields. Linked categories, geo locs, producers, points of
 * interest and tdom locs are read on each call by raw SQL joins through link tables, and events
 * through the event DAO. All of these reads need a session bound by __setDaoSession first.
 * refreshFromApi flags each linked event before deferring to the base class, and updateFromData
 * copies seat counts and forwards each event's nested JSON to that event.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Each instance is one row; its id is spliced as text into every join query below, so related
 * lists can only be read once it is set.
 */
public class EventGroup extends DKDataObject {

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
    private String short_title;
    private String title;
    private Integer followers_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupDao myDao;

    /**
     * Fields cleared by the reset* methods; the relationship getters below neither read nor fill
     * them, so each getter call runs a fresh query.
     */
    private List<Category> categories;
    private List<Event> events;
    private List<GeoLoc> geo_locs;
    private List<Producer> producers;
    private List<PointOfInterest> point_of_interests;
    private List<TdomLoc> tdom_locs;

    public EventGroup() {
    }

    public EventGroup(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column in declaration order and nothing else; the entity stays detached until
     * __setDaoSession is called.
     */
    public EventGroup(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String content, String data, String inside_id, String type, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String short_title, String title, Integer followers_count) {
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
        this.short_title = short_title;
        this.title = title;
        this.followers_count = followers_count;
    }

    /**
     * Binds this entity to a session and keeps that session's EventGroupDao. Passing null detaches
     * it: relationship getters then throw DaoException, as do delete, update and refresh.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventGroupDao() : null;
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
     * Overrides the DKDataObject accessor and returns the stored column as is, which may be null.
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

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    /** To-many relationship, queried on every call; the where clause is appended to the join condition. */
    public List<Category> getCategories(String where) {
        // The target DAO comes from the session, so with no session bound the method throws before
        // building any query.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // where must not be null, because isEmpty is called on it directly.
        String newWhere = where;
        // An empty filter becomes " 1=1 ", which is always true, so the trailing AND still has an
        // operand; getCategories() for id 5 ends in "EVENT_GROUP_id = 5 AND  1=1 ".
        if ( newWhere.isEmpty()) newWhere = " 1=1 ";

        // A null id is spliced in as the text null, and "= null" matches no row in SQL, so the
        // result is then an empty list.
        CategoryDao targetDao = daoSession.getCategoryDao();
        // list loads every entity and closes its cursor before returning. The filter is added to
        // the join condition as raw SQL.
        List<Category> categoriesNew = targetDao.queryRawCreate("JOIN EVENT_GROUP_CATEGORY ON EVENT_GROUP_CATEGORY.CATEGORY_id = T._id WHERE EVENT_GROUP_CATEGORY.EVENT_GROUP_id = " + getId() + " AND " + newWhere).list();
        return categoriesNew;
    }
    /**
     * Returns every linked category, with no extra filter.
     */
    public List<Category> getCategories() {
        return this.getCategories("");
    }

    /** Clears the cached to-many list. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, queried on every call. */
    public List<Event> getEvents(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        EventDao targetDao = daoSession.getEventDao();
        // Unlike the join-table getters, the filter is passed to the event DAO unchanged; an empty
        // string is not replaced with " 1=1 " here.
        List<Event> eventsNew = targetDao._queryEventGroup_Events(id,where);
        return eventsNew;
    }

    public List<Event> getEvents(){
        return getEvents("");
    }

    /** Clears the cached to-many list. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** To-many relationship, queried on every call; the where clause is appended to the join condition. */
    public List<GeoLoc> getGeo_locs(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        String newWhere = where;
        // Same empty-filter substitution as in getCategories, so the AND clause stays valid.
        if ( newWhere.isEmpty()) newWhere = " 1=1 ";
        GeoLocDao targetDao = daoSession.getGeoLocDao();
        // Selects geo locs whose _id is paired with this group's id in EVENT_GROUP_GEO_LOC.
        List<GeoLoc> geo_locsNew = targetDao.queryRawCreate("JOIN EVENT_GROUP_GEO_LOC ON EVENT_GROUP_GEO_LOC.GEO_LOC_id = T._id WHERE EVENT_GROUP_GEO_LOC.EVENT_GROUP_id = " + getId() + " AND " + newWhere).list();
        return geo_locsNew;
    }
    public List<GeoLoc> getGeo_locs(){
        return getGeo_locs("");
    }
    /** Clears the cached to-many list. */
    public synchronized void resetGeo_locs() {
        geo_locs = null;
    }

    /** To-many relationship, queried on every call; the where clause is appended to the join condition. */
    public List<Producer> getProducers(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        String newWhere = where;
        if ( newWhere.isEmpty()) newWhere = " 1=1 ";
        ProducerDao targetDao = daoSession.getProducerDao();
        // This link table is named producer-first, PRODUCER_EVENT_GROUP, yet it is filtered on
        // EVENT_GROUP_id just like the other joins.
        List<Producer> producersNew = targetDao.queryRawCreate("JOIN PRODUCER_EVENT_GROUP ON PRODUCER_EVENT_GROUP.PRODUCER_id = T._id WHERE PRODUCER_EVENT_GROUP.EVENT_GROUP_id = " + getId() + " AND " + newWhere ).list();
        return producersNew;
    }
    public List<Producer> getProducers(){
        return getProducers("");
    }
    /** Clears the cached to-many list. */
    public synchronized void resetProducers() {
        producers = null;
    }

    /** To-many relationship, queried on every call; the where clause is appended to the join condition. */
    public List<PointOfInterest> getPoint_of_interests(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        String newWhere = where;
        if ( newWhere.isEmpty()) newWhere = " 1=1 ";

        PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
        // Selects points of interest paired with this group's id in EVENT_GROUP_POINT_OF_INTEREST,
        // plus the caller's filter.
        List<PointOfInterest> point_of_interestsNew = targetDao.queryRawCreate("JOIN EVENT_GROUP_POINT_OF_INTEREST ON EVENT_GROUP_POINT_OF_INTEREST.POINT_OF_INTEREST_id = T._id WHERE EVENT_GROUP_POINT_OF_INTEREST.EVENT_GROUP_id = " + getId() + " AND " + newWhere).list();
        return point_of_interestsNew;
    }
    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }
    /** Clears the cached to-many list. */
    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /** To-many relationship, queried on every call; the where clause is appended to the join condition. */
    public List<TdomLoc> getTdom_locs(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        String newWhere = where;
        if ( newWhere.isEmpty()) newWhere = " 1=1 ";

        TdomLocDao targetDao = daoSession.getTdomLocDao();
        // Selects tdom locs paired with this group's id in EVENT_GROUP_TDOM_LOC, plus the caller's
        // filter.
        List<TdomLoc> tdom_locsNew = targetDao.queryRawCreate("JOIN EVENT_GROUP_TDOM_LOC ON EVENT_GROUP_TDOM_LOC.TDOM_LOC_id = T._id WHERE EVENT_GROUP_TDOM_LOC.EVENT_GROUP_id = " + getId() + " AND " + newWhere ).list();
        return tdom_locsNew;
    }
    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }
    /** Clears the cached to-many list. */
    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only myDao is checked; it is null exactly when no session was bound or null was passed
        // to __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Marks this type as backed by the remote API; apiCollectionPath below names its collection,
     * event_groups.
     */
    @Override
    public boolean isApiBacked() { return true; }
    @Override
    public String apiCollectionPath() { return "event_groups"; }

    @Override
    public void refreshFromApi() {
        // getEvents() runs a fresh query, so the loop flags the events linked in the database at
        // this moment; with no session bound it throws DaoException before the base refresh
        // starts.
        for (com.talmevo.models.Event e : getEvents()) {
            e.setRefreshing(true);
        }

        // The flags are set first, so they are already in place when the base refresh proceeds.
        super.refreshFromApi();
    }

    @Override
    protected void updateFromData(JSONObject anObject) {
        // Accepts either an envelope or a bare object: {"data":{...}} uses the inner object, and
        // anything without a "data" object uses anObject itself.
        JSONObject dataPayload = anObject.optJSONObject("data");
        if (dataPayload == null) {
            dataPayload = anObject;
        }

        // optString returns an empty string for a missing key, so absent seat counts are stored as
        // "" rather than null.
        remaining_seats = dataPayload.optString("remaining_seats");
        total_seats = dataPayload.optString("total_seats");


        // Without an "events" object in the payload, linked events are left untouched.
        JSONObject childrenPayload = dataPayload.optJSONObject("events");

        if (childrenPayload != null) {
            for (Event e : getEvents()) {
                // Each linked event looks up its own entry by _db_id(); if the payload has no such
                // key, optJSONObject yields null and that null is passed to refreshWithData.
                JSONObject eventData = childrenPayload.optJSONObject(e._db_id());
                e.refreshWithData(eventData,false);
            }
        }
    }



    /**
     * Builds one comma-separated location line, tdom locations first via getFullLocation and then
     * geo loc titles. For tdom locs A and B and geo loc C the result is "A, B, C"; with no
     * locations it is the empty string. Both lists are queried, so a session must be bound.
     */
    public String locationsInfo(){
        String separator = "";
        StringBuilder output = new StringBuilder();
        for(TdomLoc location: getTdom_locs()){
            output.append(separator);
            output.append(location.getFullLocation());
            // The separator stays empty until the first item is written, which keeps a leading
            // comma off the result and carries over into the geo loop.
            separator = ", ";
        }

        for(GeoLoc location: getGeo_locs()){
            output.append(separator);
            output.append(location.getTitle());
            separator = ", ";
        }

        return output.toString();
    }
}

/*
 * Holds one geographic location row (coordinates, title, sort and search text) plus a foreign key
 * to a point of interest, and reaches related records through the DaoSession that the DAO layer
 * passes in with __setDaoSession. The point of interest is loaded lazily and cached against the
 * key it was loaded for. Events, event groups and projects are fetched on every call by a fresh
 * raw SQL join through their link tables, and callers may append their own SQL condition to that
 * join. delete, update and refresh forward to this entity's DAO, and every lookup that needs the
 * database throws DaoException while no session is attached.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class GeoLoc extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String image;
    private String inside_id;
    private String type;
    private Double latitude;
    private Double longitude;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String sort_string;
    private String title;
    /**
     * Foreign key behind getPoint_of_interest. Changing it through the setter makes the next
     * getPoint_of_interest load the new row.
     */
    private Long pointOfInterestID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GeoLocDao myDao;

    private PointOfInterest point_of_interest;
    /**
     * Key the cached point of interest was loaded for. A null value means nothing is cached, so a
     * null pointOfInterestID is looked up again on every get.
     */
    private Long point_of_interest__resolvedKey;

    /**
     * These three lists are written only by the reset methods. The to-many getters return new
     * query results without storing them here.
     */
    private List<EventGroup> event_groups;
    private List<Event> events;
    private List<Project> projects;

    public GeoLoc() {
    }

    public GeoLoc(Long id) {
        this.id = id;
    }

    public GeoLoc(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String image, String inside_id, String type, Double latitude, Double longitude, String search_string, String section_id, Double sort_order, String sort_string, String title, Long pointOfInterestID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.image = image;
        this.inside_id = inside_id;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.title = title;
        this.pointOfInterestID = pointOfInterestID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getGeoLocDao() : null;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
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

    public Long getPointOfInterestID() {
        return pointOfInterestID;
    }

    public void setPointOfInterestID(Long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    /** To-one relationship, resolved on first access. */
    public PointOfInterest getPoint_of_interest() {
        Long __key = this.pointOfInterestID;
        // Reload when nothing is cached or pointOfInterestID differs from the key last loaded, for
        // example 4 cached while the field now holds 9. A cached value is returned even when the
        // entity is detached.
        if (point_of_interest__resolvedKey == null || !point_of_interest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
            // The load happens outside the lock. Only the paired assignment of object and key is
            // synchronized, so the two stay consistent for readers.
            PointOfInterest point_of_interestNew = targetDao.load(__key);
            synchronized (this) {
                point_of_interest = point_of_interestNew;
            	point_of_interest__resolvedKey = __key;
            }
        }
        return point_of_interest;
    }

    public void setPoint_of_interest(PointOfInterest point_of_interest) {
        synchronized (this) {
            this.point_of_interest = point_of_interest;
            pointOfInterestID = point_of_interest == null ? null : point_of_interest.getId();
            // Recording the new ID as resolved means the next get returns this object without a
            // database read.
            point_of_interest__resolvedKey = pointOfInterestID;
        }
    }

    /** To-many relationship through the join table, queried on each call; an empty condition matches all rows. */
    public List<Event> getEvents(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes 1=1 so that the trailing AND still forms valid SQL. For
        // example, with id 12 the clause ends "GEO_LOC_id = 12 AND  1=1 ".
        if (where.isEmpty()) {
            where = " 1=1 ";
        }
        EventDao targetDao = daoSession.getEventDao();
        // Both the id and the caller's condition are concatenated verbatim into the SQL text. The
        // condition may therefore refer to T or to EVENT_GEO_LOC columns. A null id yields "=
        // null", which matches no rows.
        List<Event> eventsNew= targetDao.queryRawCreate("JOIN EVENT_GEO_LOC ON EVENT_GEO_LOC.EVENT_id = T._id WHERE EVENT_GEO_LOC.GEO_LOC_id = "
                + getId() + " AND " + where).list();
        return eventsNew;
    }

    public List<Event> getEvents() {
        // The empty condition turns into 1=1, so this returns every event linked to this GeoLoc.
        return getEvents("");
    }

    /** Clears the cached events list. */
    public synchronized void resetEvents() {
        // Clears only the events field. getEvents does not read that field, so every call still
        // runs its query.
        events = null;
    }

    /** To-many relationship through the join table, queried on each call; an empty condition matches all rows. */
    public List<EventGroup> getEvent_groups(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // An empty condition becomes 1=1, so the built SQL still ends in a valid AND term.
        if (where.isEmpty()) {
            where = " 1=1 ";
        }
        EventGroupDao targetDao = daoSession.getEventGroupDao();
        // Same join as getEvents, through EVENT_GROUP_GEO_LOC with T as the event group table. The
        // caller's condition is appended as-is.
        List<EventGroup> event_groupsNew= targetDao.queryRawCreate("JOIN EVENT_GROUP_GEO_LOC ON EVENT_GROUP_GEO_LOC.EVENT_GROUP_id = T._id WHERE EVENT_GROUP_GEO_LOC.GEO_LOC_id = "
                + getId() + " AND " + where).list();
        return event_groupsNew;
    }

    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    /** Clears the cached event groups list. */
    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    /** To-many relationship through the join table, queried on each call; an empty condition matches all rows. */
    public List<Project> getProjects(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        if (where.isEmpty()) {
            where = " 1=1 ";
        }
        ProjectDao targetDao = daoSession.getProjectDao();
        // Same join as getEvents, through PROJECT_GEO_LOC with T as the project table. The
        // caller's condition is appended as-is.
        List<Project> projectsNew= targetDao.queryRawCreate("JOIN PROJECT_GEO_LOC ON PROJECT_GEO_LOC.PROJECT_id = T._id WHERE PROJECT_GEO_LOC.GEO_LOC_id = "
                + getId() + " AND " + where).list();
        return projectsNew;
    }

    public List<Project> getProjects() {
        // The empty condition turns into 1=1, so this returns every project linked to this GeoLoc.
        return getProjects("");
    }

    /** Clears the cached projects list. */
    public synchronized void resetProjects() {
        projects = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    @Override
    public String getColumnTitle() {
        // Supplies the title as this row's column title to base-class code. It is null when no
        // title is set.
        return getTitle() ;
    }
}

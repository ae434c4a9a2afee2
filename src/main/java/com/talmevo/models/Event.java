/*
 * Holds one event row for greenDAO and takes part in the app's booking flow through DKDataObject.
 * Column values live in plain fields that the full constructor or the setters fill. To-one
 * relations (parent, exhibitor, media partner, main location, event group) are loaded from the
 * DaoSession on first access and cached against the foreign key they were loaded for. To-many
 * relations run a fresh join query on each call. __setDaoSession must attach a session before any
 * relation getter, delete, update or refresh, which otherwise throw DaoException. The text helpers
 * format dates in the time zone configured under "timezone", and updateFromData feeds the booking
 * state that reservationStateRecurseDependentEvents combines with sibling and time-overlapping
 * events.
 */
package com.talmevo.models;

import android.text.TextUtils;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKReservationState;
import com.talmevo.app.dataKit.IGComparator;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends DKDataObject {

    private Long id;
    private String identifier;
    private Date deleted_at;
    private Date updated_at;
    private Date begin_date;
    private String content;
    private String data;
    private Date end_date;
    private String inside_id;
    private String type;
    private String remote_id;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String short_title;
    private String sort_string;
    private String title;
    private Integer followers_count;
    /**
     * Foreign keys read by the lazy to-one getters; changing one directly makes the matching
     * getter reload on its next call, because the cached resolved key no longer equals it.
     */
    private Long parentID;
    private Long tdomLocID;
    private Long exhibitorID;
    private Long mediaPartnerID;
    private Long eventGroupID;

    /**
     * Transient, so it is not serialized; it is set only through __setDaoSession and is null while
     * the entity is detached, which makes delete, update, refresh and overlappingEvents unusable.
     */
    private transient EventDao myDao;

    private Event parent;
    /**
     * Key that the cached parent was loaded for; getParent compares it with parentID to decide
     * whether the cache is still valid.
     */
    private Long parent__resolvedKey;

    private List<TdomLoc> tdom_locs;
    private List<Producer> producers;

    private TdomLoc main_location;
    private Long main_location__resolvedKey;

    private List<GeoLoc> geo_locs;
    private Exhibitor exhibitor;
    private Long exhibitor__resolvedKey;

    private MediaPartner media_partner;
    private Long media_partner__resolvedKey;

    private List<PointOfInterest> point_of_interests;
    private EventGroup event_group;
    private Long event_group__resolvedKey;

    private List<Event> children;
    private List<Category> categories;

    /**
     * Required by every relation getter; each of them checks it first and throws DaoException when
     * it is null.
     */
    private transient DaoSession daoSession;

    public Event() {
    }

    public Event(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted column in one call; the resolved-key fields stay null, so the first
     * call to any to-one getter loads from the session.
     */
    public Event(Long id, String identifier, Date deleted_at,
                 Date updated_at, Date begin_date, String content, String data,
                 Date end_date, String inside_id, String type,
                 String remote_id, String search_string, String section_id,
                 Double sort_order, String short_title, String sort_string,
                 String title, Integer followers_count, Long parentID,
                 Long tdomLocID, Long exhibitorID, Long mediaPartnerID,
                 Long eventGroupID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.begin_date = begin_date;
        this.content = content;
        this.data = data;
        this.end_date = end_date;
        this.inside_id = inside_id;
        this.type = type;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.short_title = short_title;
        this.sort_string = sort_string;
        this.title = title;
        this.followers_count = followers_count;
        this.parentID = parentID;
        this.tdomLocID = tdomLocID;
        this.exhibitorID = exhibitorID;
        this.mediaPartnerID = mediaPartnerID;
        this.eventGroupID = eventGroupID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both the session and the derived DAO are cleared
        // together, so the relation getters and the delete/update/refresh calls fail in the same
        // way.
        myDao = daoSession != null ? daoSession.getEventDao() : null;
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

    public Date getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public Date getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(Date begin_date) {
        this.begin_date = begin_date;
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

    public Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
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

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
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

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public Long getParentID() {
        return parentID;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    public Long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(Long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(Long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    public Long getEventGroupID() {
        return eventGroupID;
    }

    public void setEventGroupID(Long eventGroupID) {
        this.eventGroupID = eventGroupID;
    }

    public EventGroup getEvent_group() {

        // The key is read once into a local so that the load and the cached resolved key refer to
        // the same value even if eventGroupID changes meanwhile. Example: with eventGroupID 7 the
        // first call loads group 7 and caches key 7; after setEventGroupID(9) the keys differ and
        // the next call reloads. When the key is null the resolved key stays null, so every call
        // goes to the DAO again.
        final Long __key = this.eventGroupID;
        if (event_group__resolvedKey == null
                || !event_group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException(
                        "Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            EventGroup event_groupNew = targetDao.load(__key);
            // The load runs outside the lock; only the pair of assignments is synchronized, so the
            // cached object and its key are always written together.
            synchronized (this) {
                event_group = event_groupNew;
                event_group__resolvedKey = __key;
            }
        }
        return event_group;
    }

    public void setEvent_group(EventGroup event_group) {
        // Updates the object, the foreign key and the resolved key at once, so the next getter
        // call returns this object without a database load and works even while detached. An
        // argument whose getId() is null (not yet stored) leaves the foreign key null.
        synchronized (this) {
            this.event_group = event_group;
            eventGroupID = event_group == null ? null : event_group.getId();
            event_group__resolvedKey = eventGroupID;
        }
    }

    public Exhibitor getExhibitor() {

        // Same lazy lookup and caching as getEvent_group, keyed by exhibitorID.
        final Long __key = this.exhibitorID;
        if (exhibitor__resolvedKey == null
                || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException(
                        "Entity is detached from DAO context");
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

    public MediaPartner getMedia_partner() {

        // Same lazy lookup and caching as getEvent_group, keyed by mediaPartnerID.
        final Long __key = this.mediaPartnerID;
        if (media_partner__resolvedKey == null
                || !media_partner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException(
                        "Entity is detached from DAO context");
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
            mediaPartnerID = media_partner == null ? null : media_partner
                    .getId();
            media_partner__resolvedKey = mediaPartnerID;
        }
    }

    public TdomLoc getMain_location() {

        // Same lazy lookup as getEvent_group; the main location is keyed by tdomLocID, not by a
        // field named after the relation.
        final Long __key = this.tdomLocID;
        if (main_location__resolvedKey == null
                || !main_location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException(
                        "Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            TdomLoc main_locationNew = targetDao.load(__key);
            synchronized (this) {
                main_location = main_locationNew;
                main_location__resolvedKey = __key;
            }
        }
        return main_location;
    }

    public void setMain_location(TdomLoc main_location) {
        synchronized (this) {
            this.main_location = main_location;
            tdomLocID = main_location == null ? null : main_location.getId();
            main_location__resolvedKey = tdomLocID;
        }
    }

    public Event getParent() {

        // Loads the parent through the EventDao, so parent and child are rows of the same table;
        // detailViewTitle depends on this lookup.
        final Long __key = this.parentID;
        if (parent__resolvedKey == null
                || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException(
                        "Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            Event parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Event parent) {
        synchronized (this) {
            this.parent = parent;
            parentID = parent == null ? null : parent.getId();
            parent__resolvedKey = parentID;
        }
    }

    /**
     * To-many relationship, queried on each call. further_clause is appended
     * as a raw SQL condition.
     */
    public List<Category> getCategories(String further_clause) {

        if (daoSession == null) {
            throw new de.greenrobot.dao.DaoException(
                    "Entity is detached from DAO context");
        }

        // An empty clause becomes an always-true condition, so the fixed " AND " that follows
        // stays valid SQL. The argument must not be null, since isEmpty is called on it. Example:
        // for id 42 with no clause the query ends in "EVENT_CATEGORY.EVENT_id = 42 AND  1=1 ".
        if (further_clause.isEmpty()) {
            further_clause = " 1=1 ";
        }

        CategoryDao targetDao = daoSession.getCategoryDao();
        // T is the alias the DAO gives the category table in the SELECT it builds around this
        // text; the join table links it to this event's id. A null id produces "= null", which
        // matches no rows in SQL.
        List<Category> categoriesNew = targetDao
                .queryRawCreate("JOIN EVENT_CATEGORY ON EVENT_CATEGORY.CATEGORY_id = T._id WHERE EVENT_CATEGORY.EVENT_id = "
                        + getId() + " AND " + further_clause).list();
        return categoriesNew;
    }

    public List<Category> getCategories() {

        // The empty clause is turned into the always-true condition, so this returns every linked
        // category.
        return this.getCategories("");
    }

    public synchronized void resetCategories() {
        categories = null;
    }

    /**
     * To-many relationship, queried on each call. further_clause is appended
     * as a raw SQL condition.
     */
    public List<Event> getChildren(String further_clause) {

        if (daoSession == null) {
            throw new de.greenrobot.dao.DaoException(
                    "Entity is detached from DAO context");
        }

        EventDao targetDao = daoSession.getEventDao();
        // Unlike the other to-many getters, the clause is passed to the DAO unchanged, without the
        // 1=1 substitution, and the id field is used instead of getId().
        List<Event> childrenNew = targetDao._queryEvent_Children(id, further_clause);
        return childrenNew;
    }

    public List<Event> getChildren() {

        return this.getChildren("");
    }

    public synchronized void resetChildren() {
        children = null;
    }

    /**
     * To-many relationship, queried on each call. further_clause is appended
     * as a raw SQL condition.
     */
    public List<GeoLoc> getGeo_locs(String further_clause) {

        if (daoSession == null) {
            throw new de.greenrobot.dao.DaoException(
                    "Entity is detached from DAO context");
        }

        // Same always-true substitution as in getCategories, so the appended " AND " stays valid
        // when no clause is given.
        if (further_clause.isEmpty()) {
            further_clause = " 1=1 ";
        }

        GeoLocDao targetDao = daoSession.getGeoLocDao();
        List<GeoLoc> geo_locsNew = targetDao
                .queryRawCreate("JOIN EVENT_GEO_LOC ON EVENT_GEO_LOC.GEO_LOC_id = T._id WHERE EVENT_GEO_LOC.EVENT_id = "
                        + getId() + " AND " + further_clause).list();
        return geo_locsNew;
    }

    public List<GeoLoc> getGeo_locs() {

        return this.getGeo_locs("");
    }

    public synchronized void resetGeo_locs() {
        geo_locs = null;
    }

    /**
     * To-many relationship, queried on each call. further_clause is appended
     * as a raw SQL condition.
     */
    public List<Producer> getProducers(String further_clause) {

        if (daoSession == null) {
            throw new de.greenrobot.dao.DaoException(
                    "Entity is detached from DAO context");
        }

        // Same always-true substitution as in getCategories.
        if (further_clause.isEmpty()) {
            further_clause = " 1=1 ";
        }

        ProducerDao targetDao = daoSession.getProducerDao();
        List<Producer> producersNew = targetDao
                .queryRawCreate("JOIN PRODUCER_EVENT ON PRODUCER_EVENT.PRODUCER_id = T._id WHERE PRODUCER_EVENT.EVENT_id = "
                        + getId() + " AND " + further_clause).list();
        return producersNew;
    }

    public List<Producer> getProducers() {

        return this.getProducers("");
    }

    public synchronized void resetProducers() {
        producers = null;
    }

    /**
     * To-many relationship, queried on each call. further_clause is appended
     * as a raw SQL condition.
     */
    public List<PointOfInterest> getPoint_of_interests(String further_clause) {

        if (daoSession == null) {
            throw new de.greenrobot.dao.DaoException(
                    "Entity is detached from DAO context");
        }

        // Same always-true substitution as in getCategories.
        if (further_clause.isEmpty()) {
            further_clause = " 1=1 ";
        }

        PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
        List<PointOfInterest> point_of_interestsNew = targetDao
                .queryRawCreate("JOIN EVENT_POINT_OF_INTEREST ON EVENT_POINT_OF_INTEREST.POINT_OF_INTEREST_id = T._id WHERE EVENT_POINT_OF_INTEREST.EVENT_id = "
                        + getId() + " AND " + further_clause).list();
        return point_of_interestsNew;
    }

    public List<PointOfInterest> getPoint_of_interests() {

        return this.getPoint_of_interests("");
    }

    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }

    /**
     * To-many relationship, queried on each call. further_clause is appended
     * as a raw SQL condition.
     */
    public List<TdomLoc> getTdom_locs(String further_clause) {

        if (daoSession == null) {
            throw new de.greenrobot.dao.DaoException(
                    "Entity is detached from DAO context");
        }

        // Same always-true substitution as in getCategories.
        if (further_clause.isEmpty()) {
            further_clause = " 1=1 ";
        }

        TdomLocDao targetDao = daoSession.getTdomLocDao();
        List<TdomLoc> tdom_locsNew = targetDao
                .queryRawCreate("JOIN EVENT_TDOM_LOC ON EVENT_TDOM_LOC.TDOM_LOC_id = T._id WHERE EVENT_TDOM_LOC.EVENT_id = "
                        + getId() + " AND " + further_clause).list();
        return tdom_locsNew;
    }

    public List<TdomLoc> getTdom_locs() {

        return this.getTdom_locs("");
    }

    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {

        // The DAO comes only from __setDaoSession; without it there is nothing to delete through.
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

    /** Returns the current date. */
    public Date firstDate() {

        return new Date();
    }

    /** Returns the current date. */
    public Date lastDate() {

        return new Date();
    }

    /** Returns the current date. */
    public Date beginDateWithoutTime() {

        return new Date();
    }

    /**
     * Goes through the cached to-one lookup, so it needs an attached session, and returns the map
     * value of the location keyed by tdomLocID.
     */
    public String mainlocation() {

        TdomLoc main_location = this.getMain_location();
        return main_location.getMap();
    }

    /** Begin and end time as "HH:mm-HH:mm" in the configured time zone (CET by default). */
    public String timeString() {

        Date begin = this.getBegin_date();
        Date end = this.getEnd_date();

        // The configured value must not be null, since length() is called on it. An ID that Java's
        // TimeZone does not recognise falls back to GMT. Example: begin 08:00 UTC and end 09:30
        // UTC with "CET" in winter (UTC+1) gives "09:00-10:30".
        String timezone = Configurator.getInstance().getConfigurationValueStringForKey("timezone");
        if (timezone.length() == 0) {
            timezone = "CET";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(timezone));
        return sdf.format(begin) + "-" + sdf.format(end);
    }

    public String timezoneString() {

        // Returns the configured zone ID as written, or "CET" when it is empty, matching the zone
        // the other formatters use; it is not a localized display name.
        String timezone = Configurator.getInstance().getConfigurationValueStringForKey("timezone");
        if (timezone.length() == 0) {
            timezone = "CET";
        }

        return timezone;
    }

    public String timeTimezoneString() {

        // Example: "09:00-10:30 CET".
        return String.format("%s %s", this.timeString(), this.timezoneString());
    }

    public String shortDateString() {

        Date date = this.getBegin_date();

        // The SHORT style and its field order follow the device's default locale; only the time
        // zone is fixed here.
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        String timezone = Configurator.getInstance().getConfigurationValueStringForKey("timezone");
        if (timezone.length() == 0) {
            timezone = "CET";
        }
        df.setTimeZone(TimeZone.getTimeZone(timezone));

        return df.format(date);
    }

    public String longDateString() {

        Date date = this.getBegin_date();
        // FULL style in the default locale, including the weekday and the month name, in the
        // configured time zone.
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        String timezone = Configurator.getInstance().getConfigurationValueStringForKey("timezone");
        if (timezone.length() == 0) {
            timezone = "CET";
        }
        df.setTimeZone(TimeZone.getTimeZone(timezone));

        return df.format(date);
    }

    public String dateTimeString() {

        // Short date of the begin date, then the time range, separated by ", ".
        return String.format("%s, %s", this.shortDateString(), this.timeString());
    }

    public String dateTimeTimezoneString() {

        return String.format("%s, %s", this.shortDateString(), this.timeTimezoneString());
    }

    /** Comma-separated list of the full TDOM locations followed by the geo location titles. */
    public String locationsInfo() {

        // Starts empty so that the first entry has no leading comma; after any entry it becomes ",
        // ". Example: TDOM locations A and B plus geo location C give "A, B, C", and no locations
        // give "".
        String seperator = "";
        StringBuilder sb = new StringBuilder();

        // Each call runs two join queries, one for TDOM locations and one for geo locations; the
        // geo titles always come after all TDOM entries.
        List<TdomLoc> new_tdom_locs = this.getTdom_locs();
        if (new_tdom_locs.size() > 0) {
            for (TdomLoc loc : new_tdom_locs) {
                sb.append(seperator);
                String text = loc.getFullLocation();
                sb.append(text);
                seperator = ", ";
            }
        }

        List<GeoLoc> new_geo_locs = this.getGeo_locs();
        for (GeoLoc loc : new_geo_locs) {
            sb.append(seperator);
            sb.append(loc.getTitle());
            seperator = ", ";
        }

        return sb.toString();
    }


    public static Comparator<Event> compare() {

        return new Comparator<Event>() {

            /** Orders events by begin date. */
            @Override
            public int compare(Event first, Event second) {

                Date beginFirst = first.getBegin_date();
                Date beginSecond = second.getBegin_date();

                // Both events need non-null begin dates, because Date.compareTo throws on null.
                // Ordering is ascending, earliest begin first.
                return beginFirst.compareTo(beginSecond);

            }
        };
    }

    public static Comparator<Event> sortByEndDate() {

        return new Comparator<Event>() {

            /** Orders events by end date. */
            @Override
            public int compare(Event first, Event second) {

                Date endFirst = first.getEnd_date();
                Date endSecond = second.getEnd_date();

                // Same contract as compare(), using end dates: earliest end first, and null end
                // dates throw.
                return endFirst.compareTo(endSecond);
            }
        };
    }

    public static Comparator<Event> compareByTdomLoc() {

        return new Comparator<Event>() {

            @Override
            public int compare(Event first, Event second) {

                int returnInt = 0;

                // Declared as DKDataObject so that a TdomLoc or a GeoLoc can fill the slot; the
                // two kinds are then compared by their shared sort order.
                DKDataObject tdom_loc_first = null;
                DKDataObject tdom_loc_second = null;

                // Each comparison runs several join queries per event, so sorting a long list hits
                // the database many times.
                if (first.getTdom_locs().size() > 0) {
                    tdom_loc_first = first.getTdom_locs().get(0);
                }

                if (second.getTdom_locs().size() > 0) {
                    tdom_loc_second = second.getTdom_locs().get(0);
                }

                // Fall back to the first geo location
                if (tdom_loc_first == null && first.getGeo_locs().size() > 0) {
                    tdom_loc_first = first.getGeo_locs().get(0);
                }

                if (tdom_loc_second == null && second.getGeo_locs().size() > 0) {
                    tdom_loc_second = second.getGeo_locs().get(0);
                }

                // An event without any location compares as smaller, so an ascending sort places
                // it first. Example: first has a location and second has none, giving 1, so first
                // comes after second.
                if ((tdom_loc_first != null) && (tdom_loc_second == null)) {
                    returnInt = 1;
                } else if ((tdom_loc_first == null) && (tdom_loc_second != null)) {
                    returnInt = -1;
                } else if ((tdom_loc_first != null) && (tdom_loc_second != null)) {
                    // The sort orders of both locations must be non-null; compareTo is called on
                    // the boxed value.
                    returnInt = tdom_loc_first.getSort_order()
                            .compareTo(tdom_loc_second.getSort_order());
                }
                return returnInt;
            }
        };
    }

    public static Comparator<Event> compareByLocationString() {

        // Builds the comparator from the shown arguments; its ordering is defined by IGComparator.
        return new IGComparator<Event>(false, 0, "location", "summary");
    }

    public static Comparator<Event> compareByPoiReference() {

        return new Comparator<Event>() {

            @Override
            public int compare(Event first, Event second) {

                int returnInt = 0;

                PointOfInterest poi_first = null;
                PointOfInterest poi_second = null;

                // Only the first TDOM location's point of interest counts; geo locations are not
                // consulted here, unlike in compareByTdomLoc.
                if (first.getTdom_locs().size() > 0) {
                    poi_first = first.getTdom_locs().get(0).getPoint_of_interest();
                }
                if (second.getTdom_locs().size() > 0) {
                    poi_second = second.getTdom_locs().get(0).getPoint_of_interest();
                }

                // Same null ordering as compareByTdomLoc: an event without a point of interest
                // comes first in an ascending sort.
                if ((poi_first != null) && (poi_second == null)) {
                    returnInt = 1;
                } else if ((poi_first == null) && (poi_second != null)) {
                    returnInt = -1;
                } else if ((poi_first != null) && (poi_second != null)) {
                    returnInt = poi_first.getSort_order()
                            .compareTo(poi_second.getSort_order());
                }
                return returnInt;
            }
        };
    }

    @Override
    public String detailViewTitle() {

        String titleString = null;

        // Resolving the parent needs an attached session. A parent that resolves to a row selects
        // the localized subevent title; otherwise the base class supplies the title.
        if (this.getParent() != null) {
            titleString = LanguageManager.getInstance().getString("Subevent Details");
        } else {
            titleString = super.detailViewTitle();
        }

        return titleString;
    }

    // Booking

    @Override
    public DKDataObject getGroup() {

        // Supplies the event group as the booking group to the DKDataObject booking code, through
        // the same cached lookup.
        return this.getEvent_group();
    }

    @Override
    protected void updateFromData(JSONObject jsonObject) {

        try {
            // The booking fields may arrive nested under "data" or at the top level; both shapes
            // are read the same way.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                data = jsonObject;
            }

            // getString throws when "state" is missing. The catch then updates only the disabled
            // flag and leaves the earlier state, the seat counts and the local reservation as they
            // were.
            this.stateName = data.getString("state");
            this.reserved = this.stateName.equals("reserved");

            // The disabled flag is always read from the outer object, even when the other fields
            // come from "data". Example:
            // {"data":{"state":"reserved","remaining_seats":"3"},"disabled":false} gives reserved
            // true, 3 remaining seats, and a local reservation being created.
            this.disabled = jsonObject.optBoolean("disabled", false);

            this.remaining_seats = data.optString("remaining_seats");
            this.total_seats = data.optString("total_seats");

            // Keeps the local reservation record in step with the server state: it is created for
            // "reserved" and deleted for any other state.
            if (this.reserved) {
                ACAccountCentral.getInstance().createLocalReservation(this);
            } else {
                ACAccountCentral.getInstance().deleteLocalReservation(this);
            }
        } catch (JSONException e) {
            this.disabled = jsonObject.optBoolean("disabled", false);
            e.printStackTrace();
        }
    }

    @Override
    public String apiCollectionPath() {

        // Collection segment used when the booking code builds API paths for this entity.
        return "events";
    }

    @Override
    public String getRemainingSeats() {

        return remaining_seats;
    }

    @Override
    public String getTotalSeats() {

        return total_seats;
    }

    @Override
    public boolean supportsReservation() {

        return true;
    }

    @Override
    public DKReservationState reservationState() {

        return reservationStateRecurseDependentEvents(true);
    }

    /**
     * Reservation state of this event; with recurse set, reservations of sibling
     * and time-overlapping events are taken into account.
     */
    public DKReservationState reservationStateRecurseDependentEvents(boolean recurse) {

        // The checks run in order of precedence: refreshing beats disabled, disabled beats
        // reserved, and so on. An event that is itself reserved reports Reserved even when a
        // sibling is also reserved.
        if (!this.supportsReservation()) {
            return DKReservationState.NotApplicable;
        }

        // getEvent_group throws DaoException on a detached entity; events without a group are
        // never reservable.
        if (this.getEvent_group() == null) {
            return DKReservationState.NotApplicable;
        }

        if (this.isRefreshing()) {
            return DKReservationState.Processing;
        }
        if (this.isDisabled()) {
            return DKReservationState.Disabled;
        }
        if (this.isReserved()) {
            return DKReservationState.Reserved;
        }
        // Remaining seats are compared as text, so only the exact string "0" counts as fully
        // booked.
        if ((this.getRemainingSeats() != null) && this.getRemainingSeats().equals("0")) {
            return DKReservationState.FullyBooked;
        }
        
        // Dependent events are evaluated with recurse false. Otherwise each sibling would look
        // back at this event and its own siblings, and the calls would never end.
        if (recurse) {
            // Siblings are checked before overlapping events, so a reserved sibling reports
            // EventGroupReserved even when an overlapping event is also reserved. A sibling still
            // processing blocks this one as Disabled.
            for (Event event : this.siblingEvents()) {
                DKReservationState siblingEventState = event.reservationStateRecurseDependentEvents(false);
                if (siblingEventState.equals(DKReservationState.Reserved)) {
                    return DKReservationState.EventGroupReserved;
                }
                if (siblingEventState.equals(DKReservationState.Processing)) {
                    return DKReservationState.Disabled;
                }
            }
            // A reservation on any event that overlaps in time, in any group, blocks this one as
            // ConcurrentReservation.
            for (Event event : this.overlappingEvents()) {
                DKReservationState overlappingEventState = event.reservationStateRecurseDependentEvents(false);
                if (overlappingEventState.equals(DKReservationState.Reserved)) {
                    return DKReservationState.ConcurrentReservation;
                }
                if (overlappingEventState.equals(DKReservationState.Processing)) {
                    return DKReservationState.Disabled;
                }
            }
        }
        
        return DKReservationState.Reservable;
    }
    
    public List<Event> dependentEvents() {

        // An event that is both in the same group and overlapping in time appears twice in the
        // result.
        List<Event> results = new ArrayList<Event>();
        results.addAll(this.siblingEvents());
        results.addAll(this.overlappingEvents());
        return results;
    }

    private List<Event> siblingEvents() {

        // Removes this event from the group's list, so an event is never its own sibling; it needs
        // an attached session and a non-null group.
        List<Event> siblingEvents = this.getEvent_group().getEvents();
        siblingEvents.remove(this);
        return siblingEvents;
    }
    
    private List<Event> overlappingEvents() {

        // Uses myDao directly, so the entity must be attached through __setDaoSession first.
        QueryBuilder<Event> eventQB = this.myDao.queryBuilder();
        // Both bounds are strict: an event that begins exactly when this one ends does not count.
        // Example: for this event 10:00-11:00, one at 11:00-12:00 fails 11:00 < 11:00 and is
        // excluded.
        WhereCondition firstCondition = EventDao.Properties.Begin_date.lt(this.getEnd_date());
        WhereCondition secondCondition = EventDao.Properties.End_date.gt(this.getBegin_date());
        List<Event> overlappingEvents = eventQB.where(eventQB.and(firstCondition, secondCondition)).list();
        // The query also matches this event itself, because its own range overlaps; removing it
        // leaves only other events.
        overlappingEvents.remove(this);
        return overlappingEvents;
    }

    public String plainTextContent() {
        // The raw content is converted by the DKDataObject helper.
        return super.toPlainText(this.content);
    }
    
    public String performerNames() {
        
        List<Producer> producers = this.getProducers();
        ArrayList<String> producerNames = new ArrayList<String>();
        for (Producer producer : producers) {
            String nameFull = producer.fullName();
            // Producers whose full name is null or empty are skipped, so they leave no empty slot
            // between separators.
            if (nameFull != null && nameFull.length() > 0) {
                producerNames.add(nameFull);
            }
        }
        // Natural String order is case-sensitive: ["Zeta", "alpha", "Beta"] sorts to "Beta, Zeta,
        // alpha" because uppercase letters come first.
        Collections.sort(producerNames);

        return TextUtils.join(", ", producerNames);
    }
    
    public String timeAndPerformerNames() {
        
        String performerNames = this.performerNames();
        
        // Example: "09:00-10:30 | Beta, Zeta"; with no named producers only the time range is
        // returned, without the separator.
        String serminarDetails = this.timeString();
        if (performerNames.length() > 0) {
            serminarDetails += " | " + performerNames;
        }
        return serminarDetails;
    }

}

/*
 * Models one exhibitor record as an entity bound to a DAO session. Plain columns live in fields,
 * and the foreign keys parentID and tdomLocID back to-one relations that are loaded lazily and
 * cached. Each to-many getter queries the database again on every call. A session must be injected
 * through __setDaoSession before any relation getter, delete, update or refresh works; otherwise
 * they throw DaoException. The hand-written helpers at the end build display text from the linked
 * locations, the first entry of the "addresses" JSON array and the country code, and supply a
 * comparator that orders exhibitors by main-location map string.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.bellavo.android.util.Log;
import de.greenrobot.dao.DaoException;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Exhibitor extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String content;
    private String country_code;
    private String country_name;
    private String data;
    private String inside_id;
    private String type;
    private String remote_id;
    private String search_string;
    private String section_id;
    private String short_title;
    private Double sort_order;
    private String sort_string;
    private String title;
    private Integer followers_count;

    /**
     * Foreign key of the parent exhibitor. getParent loads the target from it, and setParent
     * rewrites it so that it stays in step with the cached parent object.
     */
    private Long parentID;
    /**
     * Foreign key behind getMain_location. setMain_location overwrites it with the new target's
     * id, or null when the target is null.
     */
    private Long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorDao myDao;

    private Exhibitor parent;
    /**
     * Key the cached parent was loaded for. getParent queries again whenever this is null or no
     * longer equals parentID, so changing parentID directly invalidates the cache on the next
     * call.
     */
    private Long parent__resolvedKey;

    private TdomLoc main_location;
    /**
     * Key the cached main_location was loaded for. It is compared against tdomLocID on every
     * getMain_location call to decide whether to reload.
     */
    private Long main_location__resolvedKey;

    private List<Attendee> attendees;
    private List<Brand> brands;
    private List<Category> categories;
    private List<Exhibitor> children;
    private List<Event> events;
    private List<PointOfInterest> point_of_interests;
    private List<Producer> producers;
    private List<Product> products;
    private List<Project> projects;
    private List<TdomLoc> tdom_locs;
    private List<Category> sponsored_categories;

    public Exhibitor() {
    }

    public Exhibitor(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in column order, and most are Strings. Swapping two String arguments
     * still compiles but stores each value in the wrong field.
     */
    public Exhibitor(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String content, String country_code, String country_name, String data, String inside_id, String type, String remote_id, String search_string, String section_id, String short_title, Double sort_order, String sort_string, String title, Integer followers_count, Long parentID, Long tdomLocID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.content = content;
        this.country_code = country_code;
        this.country_name = country_name;
        this.data = data;
        this.inside_id = inside_id;
        this.type = type;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.short_title = short_title;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.title = title;
        this.followers_count = followers_count;
        this.parentID = parentID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw, and every relation getter throws on the null daoSession.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getExhibitorDao() : null;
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

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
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

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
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

    /** To-one gets resolved on first getter call. */
    public TdomLoc getMain_location() {
        // The cache rule is that the DAO is asked only when nothing has been resolved yet or
        // tdomLocID changed since the last load. With a null key the resolved key also stays null,
        // so every call loads again.
        Long __key = this.tdomLocID;
        if (main_location__resolvedKey == null || !main_location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            TdomLoc main_locationNew = targetDao.load(__key);
            // The loaded object and its key are written together under the entity lock, so a
            // reader never pairs a location with the wrong key. The database load itself runs
            // outside the lock.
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
            // Setting both the foreign key and the resolved key to the new target's id makes the
            // next getMain_location return this object without a query. A target whose id is still
            // null leaves both null, so the next getter goes to the DAO again.
            tdomLocID = main_location == null ? null : main_location.getId();
            main_location__resolvedKey = tdomLocID;
        }
    }

    /** To-one gets resolved on first getter call. */
    public Exhibitor getParent() {
        Long __key = this.parentID;
        // Same caching rule as getMain_location, keyed on parentID. A null parentID makes each
        // call query again.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            Exhibitor parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
            	parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(Exhibitor parent) {
        synchronized (this) {
            this.parent = parent;
            // Object, foreign key and resolved key change together, so getParent returns the
            // object passed here without loading it again, unless its id is null.
            parentID = parent == null ? null : parent.getId();
            parent__resolvedKey = parentID;
        }
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Attendee> getAttendees(String where) {
        // Each to-many getter checks attachment first and then asks the target DAO for rows linked
        // to this exhibitor's id. The where text is passed through unchanged, and the no-argument
        // overload passes an empty string.
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");

        AttendeeDao targetDao = daoSession.getAttendeeDao();
        List<Attendee> attendeesNew = targetDao._queryExhibitor_Attendees(id,where);

        return attendeesNew;
    }

    public List<Attendee> getAttendees() {
        return getAttendees("");
    }

    /** Clears the stored to-many list. */
    public synchronized void resetAttendees() {
        attendees = null;
    }
    
    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Brand> getBrands(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");
        BrandDao targetDao = daoSession.getBrandDao();
        List<Brand> brandsNew = targetDao._queryExhibitor_Brands(id, where);

        return brandsNew;
    }

    public List<Brand> getBrands() {
        return getBrands("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetBrands() {
        brands = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Category> getCategories(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");

        where = where.isEmpty() ? " 1=1 ":where;
        // The line above turns an empty filter into " 1=1 " so the " AND " below always has a
        // right-hand side. A null where throws NullPointerException at isEmpty.
        CategoryDao targetDao = daoSession.getCategoryDao();
        String category_tablename = "EXHIBITOR_CATEGORY";
        // Worked example: for id 7 and an empty filter, the raw text becomes "JOIN
        // EXHIBITOR_CATEGORY ON EXHIBITOR_CATEGORY.CATEGORY_id = T._id WHERE
        // EXHIBITOR_CATEGORY.EXHIBITOR_id = 7 AND  1=1 ". A caller's filter is inserted verbatim
        // as SQL after AND.
        String category_sql = " WHERE "+ category_tablename+".EXHIBITOR_id = "
                +getId()+ " AND "+where;
        // T is the alias of the target table in the query the DAO builds. The link table is joined
        // on CATEGORY_id, and list loads every entity and closes the cursor before returning.
        List<Category> categoriesNew = targetDao.queryRawCreate("JOIN "+category_tablename+" ON "+
                category_tablename+ ".CATEGORY_id = T._id" +
                category_sql).list();

        return categoriesNew;
    }

    public List<Category> getCategories() {
        return getCategories("");
    }

    /** Clears the stored to-many list. */
    public synchronized void resetCategories() {
        categories = null;
    }
    
    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Exhibitor> getChildren(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");

        ExhibitorDao targetDao = daoSession.getExhibitorDao();
        List<Exhibitor> childrenNew = targetDao._queryExhibitor_Children(id,where);

        return childrenNew;
    }

    public List<Exhibitor> getChildren() {
        return getChildren("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Event> getEvents(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");
        EventDao targetDao = daoSession.getEventDao();
        List<Event> eventsNew = targetDao._queryExhibitor_Events(id,where);

        return eventsNew;
    }

    public List<Event> getEvents() {
        return getEvents("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetEvents() {
        events = null;
    }
    
    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<PointOfInterest> getPoint_of_interests(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");
        where = where.isEmpty() ? " 1=1 ":where;
        // Same join pattern as getCategories, with the same empty-filter substitution. The link
        // table is EXHIBITOR_POINT_OF_INTEREST, joined on POINT_OF_INTEREST_id.
        PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
        String point_of_interest_tablename = "EXHIBITOR_POINT_OF_INTEREST";
        String point_of_interest_sql = " WHERE "+ point_of_interest_tablename+
                ".EXHIBITOR_id = "
                +getId()+ " AND "+where;
        List<PointOfInterest> point_of_interestsNew = targetDao.queryRawCreate("JOIN "+point_of_interest_tablename+" ON "+
                point_of_interest_tablename+
                ".POINT_OF_INTEREST_id = T._id" +
                point_of_interest_sql).list();


        return point_of_interestsNew;
    }

    public List<PointOfInterest> getPoint_of_interests() {
        return getPoint_of_interests("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetPoint_of_interests() {
        point_of_interests = null;
    }
    
    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Producer> getProducers(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");
        where = where.isEmpty() ? " 1=1 ":where;
        ProducerDao targetDao = daoSession.getProducerDao();

        // This link table names the producer side first (PRODUCER_EXHIBITOR), unlike the other
        // link tables here. The join still filters on its EXHIBITOR_id column and matches
        // PRODUCER_id to T._id.
        String producer_table = "PRODUCER_EXHIBITOR";
        String producer_sql = " WHERE "+ producer_table+".EXHIBITOR_id = "
                +getId()+ " AND "+where;
        List<Producer> producersNew = targetDao.queryRawCreate("JOIN "+producer_table+" ON " +
                producer_table+ ".PRODUCER_id = T._id" +
                producer_sql).list();

        return producersNew;
    }

    public List<Producer> getProducers() {
        return getProducers("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetProducers() {
        producers = null;
    }
    
    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Product> getProducts(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");

        ProductDao targetDao = daoSession.getProductDao();
        List<Product> productsNew = targetDao._queryExhibitor_Products(id, where);

        return productsNew;
    }

    public List<Product> getProducts() {
        return getProducts("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetProducts() {
        products = null;
    }
    
    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Project> getProjects(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");

        where = where.isEmpty() ? " 1=1 ":where;
        ProjectDao targetDao = daoSession.getProjectDao();

        // Join through EXHIBITOR_PROJECT, matching PROJECT_id to the project's _id, with the same
        // " 1=1 " substitution for an empty filter.
        String project_table = "EXHIBITOR_PROJECT";

        String project_sql = " WHERE "+ project_table+".EXHIBITOR_id = "
                +getId()+ " AND "+where;
        List<Project> projectsNew = targetDao.queryRawCreate("JOIN "+project_table+" ON " +
                project_table+ ".PROJECT_id = T._id" +
                project_sql).list();
        return projectsNew;
    }

    public List<Project> getProjects() {
        return getProjects("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetProjects() {
        projects = null;
    }
    
    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<TdomLoc> getTdom_locs(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");
        where = where.isEmpty() ? " 1=1 ":where;
        TdomLocDao targetDao = daoSession.getTdomLocDao();

        // Join through EXHIBITOR_TDOM_LOC on TDOM_LOC_id. Because locationsInfo and tdom_loc both
        // go through this method, each of their calls runs this query and needs an attached
        // session.
        String tdom_loc_table = "EXHIBITOR_TDOM_LOC";
        String tdom_loc_sql = " WHERE "+tdom_loc_table+
                ".EXHIBITOR_id = "
                +getId()+ " AND "+where;
        List<TdomLoc> tdom_locsNew = targetDao.queryRawCreate( "JOIN "+tdom_loc_table+" ON "+tdom_loc_table+
                ".TDOM_LOC_id = T._id" +
                tdom_loc_sql).list();

        return tdom_locsNew;
    }

    public List<TdomLoc> getTdom_locs() {
        return getTdom_locs("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetTdom_locs() {
        tdom_locs = null;
    }
    
    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    
    public List<Category> getSponsored_categories(String where) {
        if(daoSession == null)
            throw new DaoException("Entity is detached from DAO context");

        CategoryDao targetDao = daoSession.getCategoryDao();
        // Sponsored categories come from a DAO query method rather than the EXHIBITOR_CATEGORY
        // join that getCategories uses, so the two lists are selected separately.
        List<Category> sponsored_categoriesNew = targetDao._queryExhibitor_Sponsored_categories(id, where);

        return sponsored_categoriesNew;
    }

    public List<Category> getSponsored_categories() {
        return getSponsored_categories("");
    }
    
    /** Clears the stored to-many list. */
    public synchronized void resetSponsored_categories() {
        sponsored_categories = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Like update and refresh below, delete needs myDao, which only __setDaoSession assigns. A
        // detached entity throws here before anything reaches the database.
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
    
    // KEEP METHODS - put your custom methods here
    /**
     * @return All of This Exhibitor's Locations formatted into a readable string.
     */
    public String locationsInfo() {
        // The separator starts empty and becomes ", " after the first item, so commas fall only
        // between entries. Locations "Hall 1" and "Hall 2" give "Hall 1, Hall 2", and no linked
        // locations give "".
        String separator = "";
        StringBuilder sb = new StringBuilder();
        List<TdomLoc> locations = getTdom_locs();
        if (locations.size() > 0) {
            for (TdomLoc loc : locations) {
                sb.append(separator);
                sb.append(loc.getFullLocation());
                separator = ", ";
            }
        }
        return sb.toString();
    }


    /**
     * Appends detail as its own line, adding "\n" unless the detail already ends with one. ("Main
     * St 1", "") gives "Main St 1\n", while an empty detail returns oldAddress unchanged. A null
     * detail throws at length().
     */
    private String appendDetail(String detail, String oldAddress) {
        String newAddress = oldAddress;
        if (detail.length() > 0) {
            newAddress += detail;
            if (!detail.endsWith("\n")) {
                newAddress += "\n";
            }
        }
        return newAddress;
    }

    public JSONObject firstAddress() {
        JSONObject address = null;
        // Returns the first element of the "addresses" array. It returns null when the key path
        // yields null or an empty array, or when the first element is not a JSON object, because
        // the JSONException is swallowed.
        JSONArray addresses = (JSONArray) this.valueForKeyPath("addresses");
        if (addresses != null && addresses.length() > 0) {
            try {
                address = addresses.getJSONObject(0);
            } catch (JSONException e) {
            }
        }
        return address;
    }

    /**
     * Walks the first address's phone numbers in order and returns the "number" of the first entry
     * whose "label" equals label exactly, case included. Entries lacking either key are skipped.
     * Null comes back when nothing matches or there is no address.
     */
    public String firstAddressPhoneNumberWithLabel(String label) {
        String number = null;
        JSONArray numbers = phone_numbers();
        for (int i = 0; i < numbers.length(); i++) {
            JSONObject entry = numbers.optJSONObject(i);
            if (entry != null && entry.has("label") && entry.has("number")) {
                String entryLabel = entry.optString("label");
                if (entryLabel.equals(label)) {
                    number = entry.optString("number");
                    break;
                }
            }
        }
        return number;
    }

    public JSONArray phone_numbers() {
        JSONArray phone_numbers = null;
        JSONObject address = firstAddress();
        if (address != null && address.has("phone_numbers")) {
            phone_numbers = address.optJSONArray("phone_numbers");
        }
        // Never returns null. Callers such as firstAddressPhoneNumberWithLabel loop over length()
        // without a null check, so a missing address, a missing key or a non-array value all yield
        // an empty array.
        return phone_numbers == null ? new JSONArray() : phone_numbers;
    }

    public String completeAddress() {
        // Stays null only when there is no first address. Otherwise it starts as "" so
        // appendDetail can concatenate onto it, and the lines are finally joined by "<br/>".
        String formattedAddress = null;
        try {
            JSONObject address = firstAddress();
            if (address != null) {
                formattedAddress = "";
                if (address.has("street")) {
                    String street = address.getString("street");
                    formattedAddress = appendDetail(street, formattedAddress);
                }
                if (address.has("extended_address")) {
                    JSONArray extended = address.getJSONArray("extended_address");
                    for (int i = 0; i < extended.length(); i++) {
                        String extendedLine = extended.getString(i);
                        formattedAddress = appendDetail(extendedLine, formattedAddress);
                    }
                }
                // When both keys exist, the postal code precedes the locality on one line, e.g.
                // "12345" and "Springfield" give "12345 Springfield". When only one exists, it
                // gets a line of its own.
                if (address.has("locality") && address.has("postal_code")) {
                    String locality = address.getString("postal_code") + " " + address.getString("locality");
                    formattedAddress = appendDetail(locality, formattedAddress);
                } else {
                    if (address.has("locality")) {
                        String locality = address.getString("locality");
                        formattedAddress = appendDetail(locality, formattedAddress);
                    }
                    if (address.has("postal_code")) {
                        String postal_code = address.getString("postal_code");
                        formattedAddress = appendDetail(postal_code, formattedAddress);

                    }
                }
                if (address.has("country_code")) {
                    String country_code = address.getString("country_code");
                    // The country code is turned into a country name in the device's default
                    // locale, so the same record prints differently under different language
                    // settings.
                    Locale loc = new Locale("", country_code);
                    String countryName = loc.getDisplayCountry();
                    formattedAddress = appendDetail(countryName, formattedAddress);
                }
                // Trimming drops the trailing "\n" that appendDetail leaves after the last line
                // before the newlines become "<br/>". "Main St 1\n12345 Springfield\n" becomes
                // "Main St 1<br/>12345 Springfield".
                formattedAddress = formattedAddress.trim();
                formattedAddress = formattedAddress.replace("\n", "<br/>");
            }
        } catch (JSONException e) {
            // After a JSONException from any getter, the text built so far is returned as it
            // stood: untrimmed and still using "\n".
            Log.e(e);
        }
        return formattedAddress;
    }

    public TdomLoc tdom_loc() {
        TdomLoc tdom_loc = null;
        List<TdomLoc> tdom_locs = getTdom_locs();
        if (tdom_locs.size() > 0) {
            // A fresh Random on each call picks uniformly among the linked locations, so two calls
            // can return different locations. With no links the method returns null.
            int randomIndex = new Random().nextInt(tdom_locs.size());
            tdom_loc = tdom_locs.get(randomIndex);
        }
        return tdom_loc;
    }

    public String countryName() {
        String countrycode = getCountry_code();
        String countrytitle = "";
        // A null or empty code gives "". Otherwise the name comes from the default locale, as in
        // completeAddress.
        if (countrycode != null && !countrycode.isEmpty()) {
            Locale loc = new Locale("", countrycode);
            countrytitle = loc.getDisplayCountry();
        }
        return countrytitle;
    }

    public String mainlocation() {
        TdomLoc tdomloc = getMain_location();
        String mainloc = tdomloc != null ? tdomloc.getMap() : null;
        // Returns a single space instead of null or an empty string when there is no main location
        // or its map string is null or empty.
        if (mainloc == null || mainloc.isEmpty()) {
            mainloc = " ";
        }
        return mainloc;
    }

    public String company() {
        return this.title;
    }

    @Override
    public boolean supportsAddressBook() {
        return true;
    }

    public static Comparator<Exhibitor> compareByMainLocation() {
        return new Comparator<Exhibitor>() {

            @Override
            public int compare(Exhibitor lhs, Exhibitor rhs) {
                // A missing location or map string counts as "", so those exhibitors sort before
                // any with a map string. Ordering is String.compareTo, which is case-sensitive.
                // Each comparison calls getMain_location on both sides, which may load from the
                // DAO and throws DaoException for a detached entity.
                String coordinate1 = "";
                String coordinate2 = "";
                TdomLoc l1 = lhs.getMain_location();
                TdomLoc l2 = rhs.getMain_location();
                if (l1 != null && l1.getMap() != null) {
                    coordinate1 = l1.getMap();
                }
                if (l2 != null && l2.getMap() != null) {
                    coordinate2 = l2.getMap();
                }

                return coordinate1.compareTo(coordinate2);
            }
        };
    }

    public String plainTextContent() {
        return super.toPlainText(content);
    }

    // KEEP METHODS END

}

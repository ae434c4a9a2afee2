/*
 * Holds one producer record: names, academic title, country, free-form text, counters and sort
 * keys, plus greenDAO session plumbing. After __setDaoSession attaches it, each to-many getter
 * runs a fresh query on every call. Categories, events, event groups and exhibitors come through
 * the PRODUCER_* link tables, and products are asked of ProductDao. delete, update and refresh go
 * through the producer DAO, and all of these throw DaoException while detached. The remaining
 * methods build display text: names from first name, last name and title, and addresses and phone
 * numbers from the JSON array under the "addresses" key path, with country codes turned into
 * locale display names.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.bellavo.android.util.Log;
import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Producer extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String academic_title;
    private String content;
    private String country_code;
    private String country_name;
    private String data;
    private String first_name;
    private String inside_id;
    private String type;
    private String job_description;
    private String last_name;
    private String remote_id;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String sort_string;
    private String company;
    private Integer followers_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProducerDao myDao;

    private List<Category> categories;
    private List<Event> events;
    private List<EventGroup> event_groups;
    private List<Exhibitor> exhibitors;
    private List<Product> products;

    public Producer() {
    }

    public Producer(Long id) {
        this.id = id;
    }

    public Producer(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String academic_title, String content, String country_code, String country_name, String data, String first_name, String inside_id, String type, String job_description, String last_name, String remote_id, String search_string, String section_id, Double sort_order, String sort_string, String company, Integer followers_count) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.academic_title = academic_title;
        this.content = content;
        this.country_code = country_code;
        this.country_name = country_name;
        this.data = data;
        this.first_name = first_name;
        this.inside_id = inside_id;
        this.type = type;
        this.job_description = job_description;
        this.last_name = last_name;
        this.remote_id = remote_id;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.company = company;
        this.followers_count = followers_count;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so the relation getters and
        // delete, update and refresh throw until a session is set again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProducerDao() : null;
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

    public String getAcademic_title() {
        return academic_title;
    }

    public void setAcademic_title(String academic_title) {
        this.academic_title = academic_title;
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

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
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

    public String getJob_description() {
        return job_description;
    }

    public void setJob_description(String job_description) {
        this.job_description = job_description;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Category> getCategories(String where) {
        // Checked before any SQL is built, so a detached producer fails here instead of inside the
        // DAO.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // where must not be null. An empty string becomes " 1=1 ", so the trailing "AND where"
        // stays valid SQL and filters nothing. For example, producer 5 with "" gives "...
        // PRODUCER_CATEGORY.PRODUCER_id = 5 AND 1=1 ".
        if (where.isEmpty()) where = " 1=1 ";


        CategoryDao targetDao = daoSession.getCategoryDao();
        // T is the alias greenDAO's raw queries give the category table. The join keeps only
        // categories whose id appears next to this producer's id in PRODUCER_CATEGORY, and the
        // caller's where text is spliced in as raw SQL.
        List<Category> categoriesNew = targetDao.queryRawCreate(
                "JOIN PRODUCER_CATEGORY ON PRODUCER_CATEGORY.CATEGORY_id = T._id WHERE PRODUCER_CATEGORY.PRODUCER_id = " + getId() + " AND " + where).list();
        return categoriesNew;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Category> getCategories() {
        return getCategories("");
    }

    /** Clears the stored to-many list. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Event> getEvents(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same empty-where substitution as getCategories; a null where throws before the query is
        // built.
        if (where.isEmpty()) where = " 1=1 ";


        EventDao targetDao = daoSession.getEventDao();
        // Joins through PRODUCER_EVENT, matching EVENT_id to the event's _id and PRODUCER_id to
        // this producer.
        List<Event> eventsNew = targetDao.queryRawCreate(
                "JOIN PRODUCER_EVENT ON PRODUCER_EVENT.EVENT_id = T._id WHERE PRODUCER_EVENT.PRODUCER_id = " + getId() + " AND " + where).list();
        return eventsNew;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Clears the stored to-many list. */
    public synchronized void resetEvents() {
        events = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EventGroup> getEvent_groups(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same substitution as above; the text must be a complete SQL condition over T or
        // PRODUCER_EVENT_GROUP.
        if (where.isEmpty()) where = " 1=1 ";


        EventGroupDao targetDao = daoSession.getEventGroupDao();
        // Link table PRODUCER_EVENT_GROUP pairs EVENT_GROUP_id with PRODUCER_id.
        List<EventGroup> event_groupsNew = targetDao.queryRawCreate(
                "JOIN PRODUCER_EVENT_GROUP ON PRODUCER_EVENT_GROUP.EVENT_GROUP_id = T._id WHERE PRODUCER_EVENT_GROUP.PRODUCER_id = " + getId() + " AND " + where).list();
        return event_groupsNew;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    /** Clears the stored to-many list. */
    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Exhibitor> getExhibitors(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // Same substitution; getExhibitorProducts reaches this through getExhibitors() and so
        // always passes "".
        if (where.isEmpty()) where = " 1=1 ";


        ExhibitorDao targetDao = daoSession.getExhibitorDao();
        // Link table PRODUCER_EXHIBITOR pairs EXHIBITOR_id with PRODUCER_id.
        List<Exhibitor> exhibitorsNew = targetDao.queryRawCreate(
                "JOIN PRODUCER_EXHIBITOR ON PRODUCER_EXHIBITOR.EXHIBITOR_id = T._id WHERE PRODUCER_EXHIBITOR.PRODUCER_id = " + getId() + " AND " + where).list();
        return exhibitorsNew;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Exhibitor> getExhibitors() {
        return getExhibitors("");
    }

    /** Clears the stored to-many list. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Product> getProducts(String where) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }


        ProductDao targetDao = daoSession.getProductDao();
        // Unlike the join-table getters, where is passed on unchanged with no " 1=1 "
        // substitution, together with the id field.
        List<Product> productsNew = targetDao._queryProducer_Products(id, where);
        return productsNew;
    }

    /** To-many relationship, queried on every call. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Product> getProducts() {
        return getProducts("");
    }

    /** Clears the stored to-many list. */
    public synchronized void resetProducts() {
        products = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all need the DAO that __setDaoSession derived; a producer
        // created with new and never attached always throws here.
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
    public boolean supportsAddressBook() {
        return true;
    }

    public String name() {
        // first_name must not be null, and last_name is used as it is. For example, first "Anna",
        // last "Berg" gives "Anna Berg", and an empty first name gives just "Berg".
        return first_name.length() == 0 ? last_name : first_name + " " + last_name;
    }


    public String title() {

        // Same string as name(), so it carries no academic title.
        return name();
    }


    @Override
    public String getSearchText() {
        // The search text is the plain first-and-last name; the title, company and other fields
        // are not part of it.
        return name();
    }


    public String fullName() {
        // Each appendIfPresent call puts its value in front of what was built so far. Title "Dr.",
        // first "Anna", last "Berg" gives "Anna Berg" and then "Dr. Anna Berg".
        String full_name = last_name;

        full_name = appendIfPresent(first_name, full_name);
        full_name = appendIfPresent(academic_title, full_name);

        return full_name;

    }

    public String firstNameLastName() {
        // Same result as name() for non-null names, e.g. "Anna Berg", or "Berg" when the first
        // name is empty.
        String full_name = last_name;

        full_name = appendIfPresent(first_name, full_name);

        return full_name;

    }

    public String firstNameWithTitle() {
        // Title goes in front of the first name only, e.g. "Dr. Anna"; with no title the result is
        // just "Anna".
        String full_name = first_name;
        full_name = appendIfPresent(academic_title, full_name);
        return full_name;
    }


    private String appendIfPresent(String attribute, String target) {
        // attribute must not be null. An empty attribute leaves target unchanged; otherwise the
        // result is attribute, a space and target, so appendIfPresent("Dr.", "Anna Berg") gives
        // "Dr. Anna Berg".
        if (!attribute.isEmpty()) {
            return String.format("%s %s", attribute, target);
        }
        return target;
    }


    public JSONObject firstAddress() {
        // Index 0 of the "addresses" array; secondAddress below uses index 1 through the same
        // lookup.
        return addressForIndex(0);
    }

    public String firstCompleteAddress() {
        return completeAddress(firstAddress());
    }

    public JSONArray firstPhoneNumbers() {
        return phoneNumbersForAddress(firstAddress());
    }

    public JSONObject secondAddress() {
        return addressForIndex(1);
    }

    public String secondCompleteAddress() {
        return completeAddress(secondAddress());
    }

    public JSONArray secondPhoneNumbers() {
        return phoneNumbersForAddress(secondAddress());
    }

    private JSONObject addressForIndex(int index) {
        JSONObject addressSource = null;
        // The cast expects a JSONArray under "addresses"; any other non-null type throws
        // ClassCastException instead of giving null.
        JSONArray addresses = (JSONArray) this.valueForKeyPath("addresses");
        // Bounds check: asking for index 1 when only one address exists returns null rather than
        // throwing.
        if ((addresses != null) && (addresses.length() > index)) {
            try {
                // An element that is not a JSON object throws JSONException, which is swallowed
                // and leaves the result null.
                addressSource = addresses.getJSONObject(index);
            } catch (JSONException e) {
            }
        }
        return addressSource;
    }

    private JSONArray phoneNumbersForAddress(JSONObject addressSource) {
        JSONArray array = null;
        try {
            // A null address makes has() throw NullPointerException, which is caught, so a
            // producer without that address gets an empty array.
            if (addressSource.has("phone_numbers")) {
                array = addressSource.optJSONArray("phone_numbers");
            }
        } catch (NullPointerException e) {
        }
        // Also covers "phone_numbers" holding a non-array, where optJSONArray gives null. Callers
        // therefore never receive null.
        if (array == null) return new JSONArray();

        return array;
    }

    private String completeAddress(JSONObject addressSource) {
        // Stays null only when there is no address object; any address yields at least an empty
        // string.
        String address = null;
        if (addressSource != null) {
            try {
                address = "";
                if (addressSource.has("street")) {
                    String street = addressSource.getString("street");
                    address = appendDetail(street, address);
                }

                if (addressSource.has("extended_address")) {
                    JSONArray extendedAddresses = addressSource.getJSONArray("extended_address");
                    for (int i = 0; i < extendedAddresses.length(); i++) {
                        address = appendDetail(extendedAddresses.getString(i), address);
                    }
                }

                // With both present they share one line, postal code first, e.g. "10115 Berlin".
                // With only one present it gets its own line.
                if (addressSource.has("locality") && addressSource.has("postal_code")) {
                    String locality = addressSource.getString("postal_code") + " " + addressSource.getString("locality");
                    address = appendDetail(locality, address);
                } else {
                    if (addressSource.has("locality")) {
                        String locality = addressSource.getString("locality");
                        address = appendDetail(locality, address);
                    }

                    if (addressSource.has("postal_code")) {
                        String postalCode = addressSource.getString("postal_code");
                        address = appendDetail(postalCode, address);
                    }
                }

                if (addressSource.has("country_code")) {
                    String countryCode = addressSource.getString("country_code");
                    // Empty language plus the code as region. getDisplayCountry names it in the
                    // device's default locale, e.g. "DE" gives "Germany" in English and
                    // "Deutschland" in German.
                    final Locale locale = new Locale("", countryCode);
                    String countryName = locale.getDisplayCountry();
                    address = appendDetail(countryName, address);
                }
                // Trimming drops the final "\n" so no trailing break appears; the remaining
                // newlines, including any inside a street value, become HTML "<br/>" breaks.
                address = address.trim();
                address = address.replace("\n", "<br/>");
            } catch (JSONException e) {
                // On a JSONException, such as "extended_address" not being an array, the text
                // built so far is returned untrimmed and without the "<br/>" conversion.
                Log.e(e);
            }
        }

        return address;
    }

    private String appendDetail(String detail, String address) {
        // An empty detail adds nothing, and a detail that already ends in "\n" is not given a
        // second one, so each part takes exactly one line.
        if (detail.length() > 0) {
            address = address + detail;
            if (!detail.endsWith("\n")) {
                address = address + "\n";
            }
        }
        return address;
    }

    public String countryName() {

        String countryCode = this.getCountry_code();
        String countryName = "";
        // A null or empty country code yields "", so callers never get null.
        if (!((countryCode == null) || countryCode.isEmpty())) {
            final Locale locale = new Locale("", countryCode);
            countryName = locale.getDisplayCountry();
        }
        return countryName;
    }


    public String firstAddressCityAndCountry() {

        // The country name comes from the producer's own country_code field, not from the address.
        String result = countryName();
        JSONObject address;
        try {
            address = this.firstAddress();
            if ((address != null) && address.has("locality")) {
                String city = address.getString("locality");
                if (!city.isEmpty()) {
                    // City goes first, e.g. "Berlin, Germany". An empty or missing locality leaves
                    // only the country name.
                    result = String.format("%s, %s", city, result);
                }
            }
        } catch (JSONException e) {
            Log.e(e);
        }
        return result;
    }


    // All products exhibitors of this producer provide
    public List<Product> getExhibitorProducts() {
        return getExhibitorProducts("");
    }

    public List<Product> getExhibitorProducts(String where) {
        // The HashSet keeps a product once, even when several exhibitors offer it, as judged by
        // Product's equals and hashCode.
        Set<Product> products = new HashSet<Product>();
        // Costs one query for the exhibitors plus one query per exhibitor; where is applied only
        // to the product queries.
        List<Exhibitor> exhibitors = this.getExhibitors();
        Exhibitor exhibitor;
        for (int i = 0; i < exhibitors.size(); i++) {
            exhibitor = exhibitors.get(i);
            List<Product> prods = exhibitor.getProducts(where);
            for (int j = 0; j < prods.size(); j++) {
                products.add(prods.get(j));
            }
        }

        // Copied out of a HashSet, so the list has no defined order.
        return new ArrayList<Product>(products);
    }


    public JSONArray getPhone_numbers() {
        // Phone numbers of the first address only, and never null.
        return firstPhoneNumbers();
    }

    public JSONArray phone_numbers() {
        return getPhone_numbers();
    }

    public List<Event> getPerformed_events() {
        // Performed and authored events both return the same list: every event linked to this
        // producer.
        return getEvents();
    }


    public List<Event> getAuthored_events(){
        return getEvents();
    }

    public JSONArray authored_events(){
        // Always a new empty array, whatever events are linked; performed_events below behaves the
        // same way.
        return new JSONArray();
    }

    public JSONArray performed_events(){
        return new JSONArray();
    }

}

/*
 * Persistent record of one location with map, booth, display, geometry and coordinate columns,
 * plus links to a point of interest, a scene node and several lists of related records. The to-one
 * links are loaded through the attached DaoSession on first access and then cached against the key
 * they were loaded for. The to-many links are re-queried on every call, either through a raw join
 * on a link table or through a query method on the target DAO. Those lists feed the display
 * helpers at the end, which build titles, labels, a colour and an image from the location's own
 * columns or its exhibitors. __setDaoSession must run before any relation getter or delete, update
 * or refresh, or they throw DaoException.
 */
package com.talmevo.models;

import android.text.TextUtils;

import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TdomLoc extends DKDataObject {

    private Long id;
    private String identifier;
    private java.util.Date deleted_at;
    private java.util.Date updated_at;
    private String booth;
    private String booth_label;
    private String color;
    private String data;
    private String highlighted_image;
    private String image;
    private String floorplan_logo;
    private String inside_id;
    private String map;
    private String type;
    private String remote_id;
    private String polygon;
    private String search_string;
    private String section_id;
    private Double sort_order;
    private String sort_string;
    private String svg_string;
    private String texture;
    private String title;
    private String uv_coordinates;
    private Float x;
    private Float y;
    private Float z;

    /**
     * Foreign key behind getPoint_of_interest; changing it through setPointOfInterestID makes the
     * next getter call reload, because the cached key no longer matches.
     */
    private Long pointOfInterestID;
    /**
     * Cached point of interest, valid only while point_of_interest__resolvedKey equals
     * pointOfInterestID; locationTitle reads this field directly.
     */
    private PointOfInterest point_of_interest;

    /**
     * Foreign key behind getScene_node, kept in step with scene_node by setScene_node.
     */
    private Long sceneNodeID;

    /**
     * Cached scene node, valid only while scene_node__resolvedKey equals sceneNodeID.
     */
    private SceneNode scene_node;

    private List<Category> categories;

    private List<Event> events;

    private List<EventGroup> event_groups;

    private List<Exhibitor> exhibitors;

    private List<Event> main_events;

    private List<Exhibitor> main_exhibitors;

    private List<MediaPartner> main_media_partners;

    private List<MediaPartner> media_partners;

    private List<Project> projects;

    private List<Product> products;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TdomLocDao myDao;

    /**
     * Sets every column and both foreign keys but none of the cached relations, so the first
     * relation getter call still goes to the database.
     */
    public TdomLoc(Long id, String identifier, java.util.Date deleted_at, java.util.Date updated_at, String booth, String booth_label, String color, String data, String highlighted_image, String image,
            String floorplan_logo, String inside_id, String map, String type, String remote_id, String polygon, String search_string, String section_id, Double sort_order, String sort_string,
            String svg_string, String texture, String title, String uv_coordinates, Float x, Float y, Float z, Long pointOfInterestID, Long sceneNodeID) {
        this.id = id;
        this.identifier = identifier;
        this.deleted_at = deleted_at;
        this.updated_at = updated_at;
        this.booth = booth;
        this.booth_label = booth_label;
        this.color = color;
        this.data = data;
        this.highlighted_image = highlighted_image;
        this.image = image;
        this.floorplan_logo = floorplan_logo;
        this.inside_id = inside_id;
        this.map = map;
        this.type = type;
        this.remote_id = remote_id;
        this.polygon = polygon;
        this.search_string = search_string;
        this.section_id = section_id;
        this.sort_order = sort_order;
        this.sort_string = sort_string;
        this.svg_string = svg_string;
        this.texture = texture;
        this.title = title;
        this.uv_coordinates = uv_coordinates;
        this.x = x;
        this.y = y;
        this.z = z;
        this.pointOfInterestID = pointOfInterestID;
        this.sceneNodeID = sceneNodeID;
    }

    /**
     * Leaves every field null, including the DAO references, so relation getters and delete,
     * update and refresh throw until a session is set.
     */
    public TdomLoc() {
    }

    /**
     * Only the key is set; all other columns stay null.
     */
    public TdomLoc(Long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, clearing both daoSession and myDao so later relation
        // and persistence calls throw DaoException.
        myDao = daoSession != null ? daoSession.getTdomLocDao() : null;
    }

    /**
     * Overrides the DKDataObject accessor so shared code can read this entity's key.
     */
    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public java.util.Date getDeleted_at() {
        return this.deleted_at;
    }

    public void setDeleted_at(java.util.Date deleted_at) {
        this.deleted_at = deleted_at;
    }

    public java.util.Date getUpdated_at() {
        return this.updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getBooth() {
        return this.booth;
    }

    public void setBooth(String booth) {
        this.booth = booth;
    }

    public String getBooth_label() {
        return this.booth_label;
    }

    public void setBooth_label(String booth_label) {
        this.booth_label = booth_label;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHighlighted_image() {
        return this.highlighted_image;
    }

    public void setHighlighted_image(String highlighted_image) {
        this.highlighted_image = highlighted_image;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFloorplan_logo() {
        return this.floorplan_logo;
    }

    public void setFloorplan_logo(String floorplan_logo) {
        this.floorplan_logo = floorplan_logo;
    }

    public String getInside_id() {
        return this.inside_id;
    }

    public void setInside_id(String inside_id) {
        this.inside_id = inside_id;
    }

    public String getMap() {
        return this.map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemote_id() {
        return this.remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
    }

    public String getPolygon() {
        return this.polygon;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public String getSearch_string() {
        return this.search_string;
    }

    public void setSearch_string(String search_string) {
        this.search_string = search_string;
    }

    public String getSection_id() {
        return this.section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    /**
     * Overrides the DKDataObject accessor so shared code can sort by this value.
     */
    @Override
    public Double getSort_order() {
        return this.sort_order;
    }

    public void setSort_order(Double sort_order) {
        this.sort_order = sort_order;
    }

    public String getSort_string() {
        return this.sort_string;
    }

    public void setSort_string(String sort_string) {
        this.sort_string = sort_string;
    }

    public String getSvg_string() {
        return this.svg_string;
    }

    public void setSvg_string(String svg_string) {
        this.svg_string = svg_string;
    }

    public String getTexture() {
        return this.texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUv_coordinates() {
        return this.uv_coordinates;
    }

    public void setUv_coordinates(String uv_coordinates) {
        this.uv_coordinates = uv_coordinates;
    }

    public Float getX() {
        return this.x;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public Float getY() {
        return this.y;
    }

    public void setY(Float y) {
        this.y = y;
    }

    public Float getZ() {
        return this.z;
    }

    public void setZ(Float z) {
        this.z = z;
    }

    public Long getPointOfInterestID() {
        return this.pointOfInterestID;
    }

    public void setPointOfInterestID(Long pointOfInterestID) {
        this.pointOfInterestID = pointOfInterestID;
    }

    public Long getSceneNodeID() {
        return this.sceneNodeID;
    }

    public void setSceneNodeID(Long sceneNodeID) {
        this.sceneNodeID = sceneNodeID;
    }

    /** Key the cached point of interest was loaded for. */
    private Long point_of_interest__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public PointOfInterest getPoint_of_interest() {
        // The key is read once so the load and the cache update below use the same value even if
        // the ID changes meanwhile.
        Long __key = this.pointOfInterestID;
        // Reloads when nothing was cached yet or the foreign key changed since the last load; a
        // null key leaves the resolved key null, so such a call reloads every time.
        if (point_of_interest__resolvedKey == null || !point_of_interest__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointOfInterestDao targetDao = daoSession.getPointOfInterestDao();
            // The load runs outside the lock, so two threads may both load, and the last one to
            // enter the block sets the cache.
            PointOfInterest point_of_interestNew = targetDao.load(__key);
            // Object and key are stored together under the lock so another thread never sees a new
            // object paired with an old key.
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
            // Setting the object also rewrites the foreign key, e.g. a point of interest with ID 7
            // sets pointOfInterestID to 7; null clears both.
            pointOfInterestID = (point_of_interest == null) ? null : point_of_interest.getId();
            // Marking the new key as resolved stops the next getter call from reloading what was
            // just set.
            point_of_interest__resolvedKey = pointOfInterestID;
        }
    }

    /** Key the cached scene node was loaded for. */
    private Long scene_node__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public SceneNode getScene_node() {
        // Same lazy scheme as getPoint_of_interest: reload only when the cached key differs from
        // sceneNodeID, then cache object and key together.
        Long __key = this.sceneNodeID;
        if (scene_node__resolvedKey == null || !scene_node__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SceneNodeDao targetDao = daoSession.getSceneNodeDao();
            SceneNode scene_nodeNew = targetDao.load(__key);
            synchronized (this) {
                scene_node = scene_nodeNew;
                scene_node__resolvedKey = __key;
            }
        }
        return scene_node;
    }

    public void setScene_node(SceneNode scene_node) {
        synchronized (this) {
            this.scene_node = scene_node;
            // Keeps sceneNodeID in step with the object, so saving the entity stores the new link.
            sceneNodeID = (scene_node == null) ? null : scene_node.getId();
            scene_node__resolvedKey = sceneNodeID;
        }
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Category> getCategories(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // An empty filter becomes an always-true clause so the trailing AND still forms valid SQL;
        // a null filter throws NullPointerException here.
        if (sqlConditions.isEmpty()) sqlConditions = " 1=1 ";
        CategoryDao targetDao = daoSession.getCategoryDao();
        // T is the alias greenDAO gives the target table; the link table picks the categories
        // whose TDOM_LOC_id is this location's key, and the caller's filter is appended as raw
        // SQL.
        List<Category> categoriesNew = targetDao.queryRawCreate("JOIN TDOM_LOC_CATEGORY ON TDOM_LOC_CATEGORY.CATEGORY_id = T._id WHERE TDOM_LOC_CATEGORY.TDOM_LOC_id = "
                + getId() + " AND " + sqlConditions).list();
        return categoriesNew;
    }

    /**
     * Unfiltered variant; the empty string becomes the always-true clause above.
     */
    public List<Category> getCategories() {
        return getCategories("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetCategories() {
        categories = null;
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Event> getEvents(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Same pattern as getCategories, but through the EVENT_TDOM_LOC link table.
        if (sqlConditions.isEmpty()) sqlConditions = " 1=1 ";
        EventDao targetDao = daoSession.getEventDao();
        // Each call runs a fresh query and returns a new list; the events field is neither read
        // nor filled here.
        List<Event> eventsNew = targetDao.queryRawCreate("JOIN EVENT_TDOM_LOC ON EVENT_TDOM_LOC.EVENT_id = T._id WHERE EVENT_TDOM_LOC.TDOM_LOC_id = "
                + getId() + " AND " + sqlConditions).list();
        return eventsNew;
    }

    public List<Event> getEvents() {
        return getEvents("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetEvents() {
        events = null;
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EventGroup> getEvent_groups(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (sqlConditions.isEmpty()) sqlConditions = " 1=1 ";
        EventGroupDao targetDao = daoSession.getEventGroupDao();
        List<EventGroup> event_groupsNew = targetDao.queryRawCreate("JOIN EVENT_GROUP_TDOM_LOC ON EVENT_GROUP_TDOM_LOC.EVENT_GROUP_id = T._id WHERE EVENT_GROUP_TDOM_LOC.TDOM_LOC_id = "
                + getId() + " AND " + sqlConditions).list();
        return event_groupsNew;
    }

    public List<EventGroup> getEvent_groups() {
        return getEvent_groups("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetEvent_groups() {
        event_groups = null;
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Exhibitor> getExhibitors(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (sqlConditions.isEmpty()) sqlConditions = " 1=1 ";
        ExhibitorDao targetDao = daoSession.getExhibitorDao();
        // Most of the display helpers below get their exhibitor list from this query, so every one
        // of them needs an attached session.
        List<Exhibitor> exhibitorsNew = targetDao.queryRawCreate("JOIN EXHIBITOR_TDOM_LOC ON EXHIBITOR_TDOM_LOC.EXHIBITOR_id = T._id WHERE EXHIBITOR_TDOM_LOC.TDOM_LOC_id = "
                + getId() + " AND " + sqlConditions).list();
        return exhibitorsNew;
    }

    public List<Exhibitor> getExhibitors() {
        return getExhibitors("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Event> getMain_events(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Unlike the join-table getters, the filter is passed on without the empty-to-always-true
        // substitution; the event DAO builds the query from this location's id.
        EventDao targetDao = daoSession.getEventDao();
        List<Event> main_eventsNew = targetDao._queryTdomLoc_Main_events(id, sqlConditions);
        return main_eventsNew;
    }

    public List<Event> getMain_events() {
        return getMain_events("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetMain_events() {
        main_events = null;
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Exhibitor> getMain_exhibitors(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        ExhibitorDao targetDao = daoSession.getExhibitorDao();
        // Same delegation as getMain_events, using the exhibitor DAO's query method for this
        // location.
        List<Exhibitor> main_exhibitorsNew = targetDao._queryTdomLoc_Main_exhibitors(id, sqlConditions);
        return main_exhibitorsNew;
    }

    public List<Exhibitor> getMain_exhibitors() {
        return getMain_exhibitors("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetMain_exhibitors() {
        main_exhibitors = null;
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MediaPartner> getMain_media_partners(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
        // Same delegation as getMain_events, using the media partner DAO's query method.
        List<MediaPartner> main_media_partnersNew = targetDao._queryTdomLoc_Main_media_partners(id, sqlConditions);
        return main_media_partnersNew;
    }

    public List<MediaPartner> getMain_media_partners() {
        return getMain_media_partners("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetMain_media_partners() {
        main_media_partners = null;
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MediaPartner> getMedia_partners(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (sqlConditions.isEmpty()) sqlConditions = " 1=1 ";
        MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
        // Same link-table join as getCategories, through MEDIA_PARTNER_TDOM_LOC.
        List<MediaPartner> media_partnersNew = targetDao.queryRawCreate("JOIN MEDIA_PARTNER_TDOM_LOC ON MEDIA_PARTNER_TDOM_LOC.MEDIA_PARTNER_id = T._id WHERE MEDIA_PARTNER_TDOM_LOC.TDOM_LOC_id = "
                + getId() + " AND " + sqlConditions).list();
        return media_partnersNew;
    }

    public List<MediaPartner> getMedia_partners() {
        return getMedia_partners("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetMedia_partners() {
        media_partners = null;
    }

    /**
     * To-many relationship, queried on every call. Changes
     * to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Project> getProjects(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (sqlConditions.isEmpty()) sqlConditions = " 1=1 ";
        ProjectDao targetDao = daoSession.getProjectDao();
        // Same link-table join as getCategories, through PROJECT_TDOM_LOC.
        List<Project> projectsNew = targetDao.queryRawCreate("JOIN PROJECT_TDOM_LOC ON PROJECT_TDOM_LOC.PROJECT_id = T._id WHERE PROJECT_TDOM_LOC.TDOM_LOC_id = "
                + getId() + " AND " + sqlConditions).list();
        return projectsNew;
    }

    public List<Project> getProjects() {
        return getProjects("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetProjects() {
        projects = null;
    }

    
    /**
     * To-many relationship, queried on every call.
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Product> getProducts(String sqlConditions) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (sqlConditions.isEmpty()) sqlConditions = " 1=1 ";
        ProductDao targetDao = daoSession.getProductDao();
        // Same link-table join as getCategories, through PRODUCT_TDOM_LOC.
        List<Product> productsNew = targetDao.queryRawCreate("JOIN PRODUCT_TDOM_LOC ON PRODUCT_TDOM_LOC.PRODUCT_id = T._id WHERE PRODUCT_TDOM_LOC.TDOM_LOC_id = "
                + getId() + " AND " + sqlConditions).list();
        return productsNew;
    }

    public List<Product> getProducts() {
        return getProducts("");
    }

    /** Clears the cached to-many field. */
    public synchronized void resetProducts() {
        products = null;
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
   public void delete() {
       // Uses myDao rather than daoSession; both are set and cleared together in __setDaoSession.
       if (myDao == null) {
           throw new DaoException("Entity is detached from DAO context");
       }
       myDao.delete(this);
   }

   /**
    * Convenient call for {@link AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
   public void update() {
       // Writes every current column value back to the row with this entity's key.
       if (myDao == null) {
           throw new DaoException("Entity is detached from DAO context");
       }
       myDao.update(this);
   }

   /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
   public void refresh() {
       // Overwrites this object's fields with the values stored in the database.
       if (myDao == null) {
           throw new DaoException("Entity is detached from DAO context");
       }
       myDao.refresh(this);
   }

    /**
     * Getter-style name for fullLocation, used by getColumnTitle.
     */
    public String getFullLocation(){
        return fullLocation();
    }

    public String fullLocation(){
        LanguageManager lm = LanguageManager.getInstance();
        // Hands the pattern to LanguageManager with map first and booth second, matching the %1$s
        // and %2$s positions; null values are passed as they are.
        return lm.getString("Map %1$s Booth %2$s", map, booth);
    }

    /**
     * Column title shown for this record is the map and booth text, not title.
     */
    @Override
    public String getColumnTitle() {
        return this.getFullLocation();
    }

    public String locationTitle(){

        // A null or empty booth_label falls back to an exhibitor, the point of interest, then the
        // booth.
        String title = booth_label;

        // The exhibitor query only runs when booth_label has no text, so a set label never costs a
        // database call.
        if (TextUtils.isEmpty(title)) {
            List<Exhibitor> exhibitors = this.getExhibitors();
            if (exhibitors.size() > 0) {
                // A new generator on each call picks one exhibitor at random, so with several
                // exhibitors the title can differ from one call to the next.
                Random generator = new Random();
                Exhibitor exhibitor = exhibitors.get(generator.nextInt(exhibitors.size()));
                title = exhibitor.getShort_title();

                // The full title is used only when the short title is null or empty.
                if (TextUtils.isEmpty(title)) {
                    title = exhibitor.getTitle();
                }
            }
        }

        // Reads the cached field rather than calling getPoint_of_interest, so the point of
        // interest is used only if it was already loaded or set on this object.
        if (TextUtils.isEmpty(title) && this.point_of_interest != null) {
            title = point_of_interest.getTitle();
        }

        // Last fallback, e.g. no label, no exhibitors and no cached point of interest with booth
        // "B12" gives "B12"; the result is null when booth is null too.
        if (TextUtils.isEmpty(title)) {
            title = booth;
        }

        return title;

    }

    public String mainExhibitorsTitle(){

        String title;

        // Filter for getExhibitors: keeps only exhibitors linked to a category whose INSIDE_ID is
        // MAIN_EXHIBITOR.
        String query = "T._id IN (SELECT EC.EXHIBITOR_ID FROM EXHIBITOR_CATEGORY AS EC JOIN CATEGORY AS C ON C._ID = EC.CATEGORY_ID WHERE C.INSIDE_ID = 'MAIN_EXHIBITOR')";
        List<Exhibitor> exhibitors = this.getExhibitors(query);
        // Matching exhibitors are joined by comma, e.g. titles "Alpha" and "Beta" give "Alpha,
        // Beta".
        if (exhibitors.size() > 0){
            ArrayList<String> parts = new ArrayList<String>();
            for (Exhibitor e : exhibitors ) {
                parts.add(e.getTitle());
            }
            title = TextUtils.join(", ", parts);
        }
        else{
            // With no such exhibitor the label chain of locationTitle is used instead.
            title = this.locationTitle();
        }

        return title;
    }

    public String getPolygonColor() {
        String colorString = this.getColor();

        // Null or empty colour falls back to the fixed default, so callers always get a non-null
        // string.
        if (colorString == null || colorString.length() == 0) {
            colorString = "#ffffffff";
        }

        return colorString;
    }

    /**
     * Returns the first exhibitor in query order whose parent is null, or null when the list is
     * empty or every exhibitor has a parent.
     */
    public Exhibitor anyParentExhibitor() {

        List<Exhibitor> exhibitors = this.getExhibitors();

        Exhibitor exhibitor = null;
        for (Exhibitor e : exhibitors) {
            // getParent is called on each exhibitor until one returns null.
            if (e.getParent() == null){
                exhibitor = e;
                break;
            }
        }

        return exhibitor;
    }

    @Override
    public IGAttachment firstImageAttachment(String group) {

        // The location's own attachment wins; exhibitors are consulted only when it has none for
        // the group.
        IGAttachment attachment = super.firstImageAttachment(group);

        if (attachment == null) {
           List<Exhibitor> exhibitors = this.getExhibitors();
            // The loop breaks after the first exhibitor, so only that exhibitor's attachment is
            // tried and the result may still be null.
            for (Exhibitor e : exhibitors ) {
                attachment = e.firstImageAttachment(group);
                break;
            }
        }

        return attachment;
    }

    public String locationIdentifier() {
        // Booth and inside_id joined by a hyphen, e.g. "B12" and "H3" give "B12-H3"; a null part
        // appears as the text "null".
        return booth + '-' + inside_id;
    }

    /**
     * Comma-separated exhibitor titles, or the empty string when there are none.
     */
    public String relatedExhibitorNames() {
        String relatedExhibitorNames = "";

        List<Exhibitor> exhibitors = getExhibitors();
        for (int i = 0; i < exhibitors.size(); i++) {
            Exhibitor e = exhibitors.get(i);
            // The separator goes before every title but the first, so two exhibitors give "Alpha,
            // Beta" with no trailing comma.
            if (i > 0) {
                relatedExhibitorNames += ", ";
            }
            relatedExhibitorNames += e.getTitle();
        }


        return relatedExhibitorNames;
    }

    /**
     * True as soon as one linked exhibitor is a favourite; false for an empty list.
     */
    public boolean favoritesAmongRelations() {

        boolean hasFavorites = false;

        List<Exhibitor> exhibitors = getExhibitors();
        for (int i = 0; i < exhibitors.size(); i++) {
            Exhibitor e = exhibitors.get(i);
            if (e.isFavorite()) {
                hasFavorites = true;
                break;
            }
        }

        return hasFavorites;
    }

    /**
     * Same titles as relatedExhibitorNames, one per line, but returns null instead of an empty
     * string when there are no exhibitors.
     */
    public String exhibitorTitlesMultiline() {
        String title = null;
        List<Exhibitor> exhibitors = this.getExhibitors();
        if (exhibitors.size() > 0) {
            ArrayList<String> parts = new ArrayList<String>();
            for (Exhibitor e : exhibitors ) {
                parts.add(e.getTitle());
            }
            title = TextUtils.join("\n", parts);
        }
        return title;
    }
}

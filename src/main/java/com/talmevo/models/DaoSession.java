/*
 * Builds and owns one DAO for each entity type of the model and registers each DAO under its
 * entity class. The constructor first copies each DAO config from the shared map and gives the
 * copy an identity scope of the requested type. It then constructs each DAO from its copy and this
 * session, and only then registers them, so every DAO is complete when it is registered. Entities
 * attached by these DAOs keep a reference to this session and reach other tables through its
 * getters, as CategoryMediaPartner does with getCategoryDao and getMediaPartnerDao. clear empties
 * the identity scopes together.
 */
package com.talmevo.models;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs from the constructor's map; each one carries
     * this session's identity scope for one table, which clear later empties.
     */
    private final DaoConfig attendeeDaoConfig;
    private final DaoConfig brandDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig eventGroupDaoConfig;
    private final DaoConfig exhibitorDaoConfig;
    private final DaoConfig geoLocDaoConfig;
    private final DaoConfig mediaPartnerDaoConfig;
    private final DaoConfig navigationNodeDaoConfig;
    private final DaoConfig pageDaoConfig;
    private final DaoConfig pointOfInterestDaoConfig;
    private final DaoConfig producerDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig sceneNodeDaoConfig;
    private final DaoConfig tdomLocDaoConfig;
    private final DaoConfig navigationPathDaoConfig;
    private final DaoConfig categoryMediaPartnerDaoConfig;
    private final DaoConfig mediaPartnerTdomLocDaoConfig;
    private final DaoConfig producerCategoryDaoConfig;
    private final DaoConfig producerEventDaoConfig;
    private final DaoConfig producerEventGroupDaoConfig;
    private final DaoConfig producerExhibitorDaoConfig;
    private final DaoConfig eventCategoryDaoConfig;
    private final DaoConfig eventGeoLocDaoConfig;
    private final DaoConfig eventTdomLocDaoConfig;
    private final DaoConfig eventPointOfInterestDaoConfig;
    private final DaoConfig eventGroupCategoryDaoConfig;
    private final DaoConfig eventGroupGeoLocDaoConfig;
    private final DaoConfig eventGroupPointOfInterestDaoConfig;
    private final DaoConfig eventGroupTdomLocDaoConfig;
    private final DaoConfig exhibitorPointOfInterestDaoConfig;
    private final DaoConfig productPointOfInterestDaoConfig;
    private final DaoConfig exhibitorCategoryDaoConfig;
    private final DaoConfig brandCategoryDaoConfig;
    private final DaoConfig exhibitorTdomLocDaoConfig;
    private final DaoConfig exhibitorProjectDaoConfig;
    private final DaoConfig productCategoryDaoConfig;
    private final DaoConfig productTdomLocDaoConfig;
    private final DaoConfig projectTdomLocDaoConfig;
    private final DaoConfig projectGeoLocDaoConfig;
    /**
     * Each config field pairs with a DAO field below, with lines in the constructor and in clear,
     * and with a getter. A final field left unassigned stops compilation, but a table skipped in
     * clear would simply keep its cached objects.
     */
    private final DaoConfig tdomLocCategoryDaoConfig;

    /**
     * One DAO per config above, created once in the constructor and returned unchanged by the
     * getters; the fields are final, so a session never swaps a DAO.
     */
    private final AttendeeDao attendeeDao;
    private final BrandDao brandDao;
    private final CategoryDao categoryDao;
    private final EventDao eventDao;
    private final EventGroupDao eventGroupDao;
    private final ExhibitorDao exhibitorDao;
    private final GeoLocDao geoLocDao;
    private final MediaPartnerDao mediaPartnerDao;
    private final NavigationNodeDao navigationNodeDao;
    private final PageDao pageDao;
    private final PointOfInterestDao pointOfInterestDao;
    private final ProducerDao producerDao;
    private final ProductDao productDao;
    private final ProjectDao projectDao;
    private final SceneNodeDao sceneNodeDao;
    private final TdomLocDao tdomLocDao;
    private final NavigationPathDao navigationPathDao;
    private final CategoryMediaPartnerDao categoryMediaPartnerDao;
    private final MediaPartnerTdomLocDao mediaPartnerTdomLocDao;
    private final ProducerCategoryDao producerCategoryDao;
    private final ProducerEventDao producerEventDao;
    private final ProducerEventGroupDao producerEventGroupDao;
    private final ProducerExhibitorDao producerExhibitorDao;
    private final EventCategoryDao eventCategoryDao;
    private final EventGeoLocDao eventGeoLocDao;
    private final EventTdomLocDao eventTdomLocDao;
    private final EventPointOfInterestDao eventPointOfInterestDao;
    private final EventGroupCategoryDao eventGroupCategoryDao;
    private final EventGroupGeoLocDao eventGroupGeoLocDao;
    private final EventGroupPointOfInterestDao eventGroupPointOfInterestDao;
    private final EventGroupTdomLocDao eventGroupTdomLocDao;
    private final ExhibitorPointOfInterestDao exhibitorPointOfInterestDao;
    private final ProductPointOfInterestDao productPointOfInterestDao;
    private final ExhibitorCategoryDao exhibitorCategoryDao;
    private final BrandCategoryDao brandCategoryDao;
    private final ExhibitorTdomLocDao exhibitorTdomLocDao;
    private final ExhibitorProjectDao exhibitorProjectDao;
    private final ProductCategoryDao productCategoryDao;
    private final ProductTdomLocDao productTdomLocDao;
    private final ProjectTdomLocDao projectTdomLocDao;
    private final ProjectGeoLocDao projectGeoLocDao;
    private final TdomLocCategoryDao tdomLocCategoryDao;

    /**
     * type selects the identity scope for every table in this session. daoConfigMap is keyed by
     * DAO class, while registerDao below keys by entity class. The map must hold an entry for
     * every DAO class used below, because each lookup is cloned immediately and a missing entry
     * fails with a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db and the entity-class-to-DAO registry that the registerDao calls
        // below fill.
        super(db);

        // Cloning leaves the map's config untouched, so sessions built from the same map do not
        // share cached entities; initIdentityScope must run on the copy before the DAO is built
        // from it.
        attendeeDaoConfig = daoConfigMap.get(AttendeeDao.class).clone();
        attendeeDaoConfig.initIdentityScope(type);

        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(type);

        // Example: two sessions built from one map each get their own Category identity scope, so
        // loading category 5 in both yields two separate objects.
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        eventGroupDaoConfig = daoConfigMap.get(EventGroupDao.class).clone();
        eventGroupDaoConfig.initIdentityScope(type);

        exhibitorDaoConfig = daoConfigMap.get(ExhibitorDao.class).clone();
        exhibitorDaoConfig.initIdentityScope(type);

        geoLocDaoConfig = daoConfigMap.get(GeoLocDao.class).clone();
        geoLocDaoConfig.initIdentityScope(type);

        mediaPartnerDaoConfig = daoConfigMap.get(MediaPartnerDao.class).clone();
        mediaPartnerDaoConfig.initIdentityScope(type);

        navigationNodeDaoConfig = daoConfigMap.get(NavigationNodeDao.class).clone();
        navigationNodeDaoConfig.initIdentityScope(type);

        pageDaoConfig = daoConfigMap.get(PageDao.class).clone();
        pageDaoConfig.initIdentityScope(type);

        pointOfInterestDaoConfig = daoConfigMap.get(PointOfInterestDao.class).clone();
        pointOfInterestDaoConfig.initIdentityScope(type);

        producerDaoConfig = daoConfigMap.get(ProducerDao.class).clone();
        producerDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        sceneNodeDaoConfig = daoConfigMap.get(SceneNodeDao.class).clone();
        sceneNodeDaoConfig.initIdentityScope(type);

        tdomLocDaoConfig = daoConfigMap.get(TdomLocDao.class).clone();
        tdomLocDaoConfig.initIdentityScope(type);

        navigationPathDaoConfig = daoConfigMap.get(NavigationPathDao.class).clone();
        navigationPathDaoConfig.initIdentityScope(type);

        // The link table's config gets the same treatment; entities attached by its DAO use this
        // session to find the Category and MediaPartner DAOs.
        categoryMediaPartnerDaoConfig = daoConfigMap.get(CategoryMediaPartnerDao.class).clone();
        categoryMediaPartnerDaoConfig.initIdentityScope(type);

        mediaPartnerTdomLocDaoConfig = daoConfigMap.get(MediaPartnerTdomLocDao.class).clone();
        mediaPartnerTdomLocDaoConfig.initIdentityScope(type);

        producerCategoryDaoConfig = daoConfigMap.get(ProducerCategoryDao.class).clone();
        producerCategoryDaoConfig.initIdentityScope(type);

        producerEventDaoConfig = daoConfigMap.get(ProducerEventDao.class).clone();
        producerEventDaoConfig.initIdentityScope(type);

        producerEventGroupDaoConfig = daoConfigMap.get(ProducerEventGroupDao.class).clone();
        producerEventGroupDaoConfig.initIdentityScope(type);

        producerExhibitorDaoConfig = daoConfigMap.get(ProducerExhibitorDao.class).clone();
        producerExhibitorDaoConfig.initIdentityScope(type);

        eventCategoryDaoConfig = daoConfigMap.get(EventCategoryDao.class).clone();
        eventCategoryDaoConfig.initIdentityScope(type);

        eventGeoLocDaoConfig = daoConfigMap.get(EventGeoLocDao.class).clone();
        eventGeoLocDaoConfig.initIdentityScope(type);

        eventTdomLocDaoConfig = daoConfigMap.get(EventTdomLocDao.class).clone();
        eventTdomLocDaoConfig.initIdentityScope(type);

        eventPointOfInterestDaoConfig = daoConfigMap.get(EventPointOfInterestDao.class).clone();
        eventPointOfInterestDaoConfig.initIdentityScope(type);

        eventGroupCategoryDaoConfig = daoConfigMap.get(EventGroupCategoryDao.class).clone();
        eventGroupCategoryDaoConfig.initIdentityScope(type);

        eventGroupGeoLocDaoConfig = daoConfigMap.get(EventGroupGeoLocDao.class).clone();
        eventGroupGeoLocDaoConfig.initIdentityScope(type);

        eventGroupPointOfInterestDaoConfig = daoConfigMap.get(EventGroupPointOfInterestDao.class).clone();
        eventGroupPointOfInterestDaoConfig.initIdentityScope(type);

        eventGroupTdomLocDaoConfig = daoConfigMap.get(EventGroupTdomLocDao.class).clone();
        eventGroupTdomLocDaoConfig.initIdentityScope(type);

        exhibitorPointOfInterestDaoConfig = daoConfigMap.get(ExhibitorPointOfInterestDao.class).clone();
        exhibitorPointOfInterestDaoConfig.initIdentityScope(type);

        productPointOfInterestDaoConfig = daoConfigMap.get(ProductPointOfInterestDao.class).clone();
        productPointOfInterestDaoConfig.initIdentityScope(type);

        exhibitorCategoryDaoConfig = daoConfigMap.get(ExhibitorCategoryDao.class).clone();
        exhibitorCategoryDaoConfig.initIdentityScope(type);

        brandCategoryDaoConfig = daoConfigMap.get(BrandCategoryDao.class).clone();
        brandCategoryDaoConfig.initIdentityScope(type);

        exhibitorTdomLocDaoConfig = daoConfigMap.get(ExhibitorTdomLocDao.class).clone();
        exhibitorTdomLocDaoConfig.initIdentityScope(type);

        exhibitorProjectDaoConfig = daoConfigMap.get(ExhibitorProjectDao.class).clone();
        exhibitorProjectDaoConfig.initIdentityScope(type);

        productCategoryDaoConfig = daoConfigMap.get(ProductCategoryDao.class).clone();
        productCategoryDaoConfig.initIdentityScope(type);

        productTdomLocDaoConfig = daoConfigMap.get(ProductTdomLocDao.class).clone();
        productTdomLocDaoConfig.initIdentityScope(type);

        projectTdomLocDaoConfig = daoConfigMap.get(ProjectTdomLocDao.class).clone();
        projectTdomLocDaoConfig.initIdentityScope(type);

        projectGeoLocDaoConfig = daoConfigMap.get(ProjectGeoLocDao.class).clone();
        projectGeoLocDaoConfig.initIdentityScope(type);

        tdomLocCategoryDaoConfig = daoConfigMap.get(TdomLocCategoryDao.class).clone();
        tdomLocCategoryDaoConfig.initIdentityScope(type);

        // Every config is cloned and scoped before the first DAO is built.
        // CategoryMediaPartnerDao's constructor only stores the session reference and calls
        // nothing on it, so passing this while the constructor is still running works there.
        attendeeDao = new AttendeeDao(attendeeDaoConfig, this);
        brandDao = new BrandDao(brandDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        eventGroupDao = new EventGroupDao(eventGroupDaoConfig, this);
        exhibitorDao = new ExhibitorDao(exhibitorDaoConfig, this);
        geoLocDao = new GeoLocDao(geoLocDaoConfig, this);
        mediaPartnerDao = new MediaPartnerDao(mediaPartnerDaoConfig, this);
        navigationNodeDao = new NavigationNodeDao(navigationNodeDaoConfig, this);
        pageDao = new PageDao(pageDaoConfig, this);
        pointOfInterestDao = new PointOfInterestDao(pointOfInterestDaoConfig, this);
        producerDao = new ProducerDao(producerDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        sceneNodeDao = new SceneNodeDao(sceneNodeDaoConfig, this);
        tdomLocDao = new TdomLocDao(tdomLocDaoConfig, this);
        navigationPathDao = new NavigationPathDao(navigationPathDaoConfig, this);
        // This DAO keeps the session and hands it to each entity it attaches, which is what lets
        // CategoryMediaPartner.getCategory reach categoryDao.
        categoryMediaPartnerDao = new CategoryMediaPartnerDao(categoryMediaPartnerDaoConfig, this);
        mediaPartnerTdomLocDao = new MediaPartnerTdomLocDao(mediaPartnerTdomLocDaoConfig, this);
        producerCategoryDao = new ProducerCategoryDao(producerCategoryDaoConfig, this);
        producerEventDao = new ProducerEventDao(producerEventDaoConfig, this);
        producerEventGroupDao = new ProducerEventGroupDao(producerEventGroupDaoConfig, this);
        producerExhibitorDao = new ProducerExhibitorDao(producerExhibitorDaoConfig, this);
        eventCategoryDao = new EventCategoryDao(eventCategoryDaoConfig, this);
        eventGeoLocDao = new EventGeoLocDao(eventGeoLocDaoConfig, this);
        eventTdomLocDao = new EventTdomLocDao(eventTdomLocDaoConfig, this);
        eventPointOfInterestDao = new EventPointOfInterestDao(eventPointOfInterestDaoConfig, this);
        eventGroupCategoryDao = new EventGroupCategoryDao(eventGroupCategoryDaoConfig, this);
        eventGroupGeoLocDao = new EventGroupGeoLocDao(eventGroupGeoLocDaoConfig, this);
        eventGroupPointOfInterestDao = new EventGroupPointOfInterestDao(eventGroupPointOfInterestDaoConfig, this);
        eventGroupTdomLocDao = new EventGroupTdomLocDao(eventGroupTdomLocDaoConfig, this);
        exhibitorPointOfInterestDao = new ExhibitorPointOfInterestDao(exhibitorPointOfInterestDaoConfig, this);
        productPointOfInterestDao = new ProductPointOfInterestDao(productPointOfInterestDaoConfig, this);
        exhibitorCategoryDao = new ExhibitorCategoryDao(exhibitorCategoryDaoConfig, this);
        brandCategoryDao = new BrandCategoryDao(brandCategoryDaoConfig, this);
        exhibitorTdomLocDao = new ExhibitorTdomLocDao(exhibitorTdomLocDaoConfig, this);
        exhibitorProjectDao = new ExhibitorProjectDao(exhibitorProjectDaoConfig, this);
        productCategoryDao = new ProductCategoryDao(productCategoryDaoConfig, this);
        productTdomLocDao = new ProductTdomLocDao(productTdomLocDaoConfig, this);
        projectTdomLocDao = new ProjectTdomLocDao(projectTdomLocDaoConfig, this);
        projectGeoLocDao = new ProjectGeoLocDao(projectGeoLocDaoConfig, this);
        // This completes the set of DAOs. A DAO created here but not registered below would still
        // be reachable through its getter, but not through the session's generic methods.
        tdomLocCategoryDao = new TdomLocCategoryDao(tdomLocCategoryDaoConfig, this);

        // Registration maps each entity class to its DAO, so AbstractDaoSession's generic calls,
        // such as insert with an entity or load with a class and key, find the right DAO. It comes
        // after construction because a DAO must exist before it can be registered.
        registerDao(Attendee.class, attendeeDao);
        registerDao(Brand.class, brandDao);
        registerDao(Category.class, categoryDao);
        registerDao(Event.class, eventDao);
        registerDao(EventGroup.class, eventGroupDao);
        registerDao(Exhibitor.class, exhibitorDao);
        registerDao(GeoLoc.class, geoLocDao);
        registerDao(MediaPartner.class, mediaPartnerDao);
        registerDao(NavigationNode.class, navigationNodeDao);
        registerDao(Page.class, pageDao);
        registerDao(PointOfInterest.class, pointOfInterestDao);
        registerDao(Producer.class, producerDao);
        registerDao(Product.class, productDao);
        registerDao(Project.class, projectDao);
        registerDao(SceneNode.class, sceneNodeDao);
        registerDao(TdomLoc.class, tdomLocDao);
        registerDao(NavigationPath.class, navigationPathDao);
        // CategoryMediaPartner objects passed to the session's generic methods are routed to
        // categoryMediaPartnerDao.
        registerDao(CategoryMediaPartner.class, categoryMediaPartnerDao);
        registerDao(MediaPartnerTdomLoc.class, mediaPartnerTdomLocDao);
        registerDao(ProducerCategory.class, producerCategoryDao);
        registerDao(ProducerEvent.class, producerEventDao);
        registerDao(ProducerEventGroup.class, producerEventGroupDao);
        registerDao(ProducerExhibitor.class, producerExhibitorDao);
        registerDao(EventCategory.class, eventCategoryDao);
        registerDao(EventGeoLoc.class, eventGeoLocDao);
        registerDao(EventTdomLoc.class, eventTdomLocDao);
        registerDao(EventPointOfInterest.class, eventPointOfInterestDao);
        registerDao(EventGroupCategory.class, eventGroupCategoryDao);
        registerDao(EventGroupGeoLoc.class, eventGroupGeoLocDao);
        registerDao(EventGroupPointOfInterest.class, eventGroupPointOfInterestDao);
        registerDao(EventGroupTdomLoc.class, eventGroupTdomLocDao);
        registerDao(ExhibitorPointOfInterest.class, exhibitorPointOfInterestDao);
        registerDao(ProductPointOfInterest.class, productPointOfInterestDao);
        registerDao(ExhibitorCategory.class, exhibitorCategoryDao);
        registerDao(BrandCategory.class, brandCategoryDao);
        registerDao(ExhibitorTdomLoc.class, exhibitorTdomLocDao);
        registerDao(ExhibitorProject.class, exhibitorProjectDao);
        registerDao(ProductCategory.class, productCategoryDao);
        registerDao(ProductTdomLoc.class, productTdomLocDao);
        registerDao(ProjectTdomLoc.class, projectTdomLocDao);
        registerDao(ProjectGeoLoc.class, projectGeoLocDao);
        registerDao(TdomLocCategory.class, tdomLocCategoryDao);
    }
    
    /**
     * Empties the identity scope of each table, so later loads read rows from the database again
     * instead of returning objects already in memory. The DAOs and configs stay in place, so the
     * session remains usable afterwards.
     */
    public void clear() {
        // Order does not matter here, because each scope belongs to one cloned config and clearing
        // one does not touch another.
        attendeeDaoConfig.getIdentityScope().clear();
        brandDaoConfig.getIdentityScope().clear();
        categoryDaoConfig.getIdentityScope().clear();
        eventDaoConfig.getIdentityScope().clear();
        eventGroupDaoConfig.getIdentityScope().clear();
        exhibitorDaoConfig.getIdentityScope().clear();
        geoLocDaoConfig.getIdentityScope().clear();
        mediaPartnerDaoConfig.getIdentityScope().clear();
        navigationNodeDaoConfig.getIdentityScope().clear();
        pageDaoConfig.getIdentityScope().clear();
        pointOfInterestDaoConfig.getIdentityScope().clear();
        producerDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
        projectDaoConfig.getIdentityScope().clear();
        sceneNodeDaoConfig.getIdentityScope().clear();
        tdomLocDaoConfig.getIdentityScope().clear();
        navigationPathDaoConfig.getIdentityScope().clear();
        // After this, a CategoryMediaPartner that is loaded again is a new object. Objects already
        // held by callers keep their cached Category and MediaPartner until their ids change.
        categoryMediaPartnerDaoConfig.getIdentityScope().clear();
        mediaPartnerTdomLocDaoConfig.getIdentityScope().clear();
        producerCategoryDaoConfig.getIdentityScope().clear();
        producerEventDaoConfig.getIdentityScope().clear();
        producerEventGroupDaoConfig.getIdentityScope().clear();
        producerExhibitorDaoConfig.getIdentityScope().clear();
        eventCategoryDaoConfig.getIdentityScope().clear();
        eventGeoLocDaoConfig.getIdentityScope().clear();
        eventTdomLocDaoConfig.getIdentityScope().clear();
        eventPointOfInterestDaoConfig.getIdentityScope().clear();
        eventGroupCategoryDaoConfig.getIdentityScope().clear();
        eventGroupGeoLocDaoConfig.getIdentityScope().clear();
        eventGroupPointOfInterestDaoConfig.getIdentityScope().clear();
        eventGroupTdomLocDaoConfig.getIdentityScope().clear();
        exhibitorPointOfInterestDaoConfig.getIdentityScope().clear();
        productPointOfInterestDaoConfig.getIdentityScope().clear();
        exhibitorCategoryDaoConfig.getIdentityScope().clear();
        brandCategoryDaoConfig.getIdentityScope().clear();
        exhibitorTdomLocDaoConfig.getIdentityScope().clear();
        exhibitorProjectDaoConfig.getIdentityScope().clear();
        productCategoryDaoConfig.getIdentityScope().clear();
        productTdomLocDaoConfig.getIdentityScope().clear();
        projectTdomLocDaoConfig.getIdentityScope().clear();
        projectGeoLocDaoConfig.getIdentityScope().clear();
        // This list must stay in step with the config fields, since a table left out keeps its
        // cached objects after clear.
        tdomLocCategoryDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters return the instances built in the constructor, so every call returns the same
     * object for the life of the session.
     */
    public AttendeeDao getAttendeeDao() {
        return attendeeDao;
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    /**
     * getCategory in CategoryMediaPartner uses this DAO to load the linked category.
     */
    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public EventGroupDao getEventGroupDao() {
        return eventGroupDao;
    }

    public ExhibitorDao getExhibitorDao() {
        return exhibitorDao;
    }

    public GeoLocDao getGeoLocDao() {
        return geoLocDao;
    }

    /**
     * getMediaPartner in CategoryMediaPartner uses this DAO to load the linked media partner.
     */
    public MediaPartnerDao getMediaPartnerDao() {
        return mediaPartnerDao;
    }

    public NavigationNodeDao getNavigationNodeDao() {
        return navigationNodeDao;
    }

    public PageDao getPageDao() {
        return pageDao;
    }

    public PointOfInterestDao getPointOfInterestDao() {
        return pointOfInterestDao;
    }

    public ProducerDao getProducerDao() {
        return producerDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public SceneNodeDao getSceneNodeDao() {
        return sceneNodeDao;
    }

    public TdomLocDao getTdomLocDao() {
        return tdomLocDao;
    }

    public NavigationPathDao getNavigationPathDao() {
        return navigationPathDao;
    }

    /**
     * CategoryMediaPartner.__setDaoSession takes this DAO as the one its delete, update and
     * refresh go through.
     */
    public CategoryMediaPartnerDao getCategoryMediaPartnerDao() {
        return categoryMediaPartnerDao;
    }

    public MediaPartnerTdomLocDao getMediaPartnerTdomLocDao() {
        return mediaPartnerTdomLocDao;
    }

    public ProducerCategoryDao getProducerCategoryDao() {
        return producerCategoryDao;
    }

    public ProducerEventDao getProducerEventDao() {
        return producerEventDao;
    }

    public ProducerEventGroupDao getProducerEventGroupDao() {
        return producerEventGroupDao;
    }

    public ProducerExhibitorDao getProducerExhibitorDao() {
        return producerExhibitorDao;
    }

    public EventCategoryDao getEventCategoryDao() {
        return eventCategoryDao;
    }

    public EventGeoLocDao getEventGeoLocDao() {
        return eventGeoLocDao;
    }

    public EventTdomLocDao getEventTdomLocDao() {
        return eventTdomLocDao;
    }

    public EventPointOfInterestDao getEventPointOfInterestDao() {
        return eventPointOfInterestDao;
    }

    public EventGroupCategoryDao getEventGroupCategoryDao() {
        return eventGroupCategoryDao;
    }

    public EventGroupGeoLocDao getEventGroupGeoLocDao() {
        return eventGroupGeoLocDao;
    }

    public EventGroupPointOfInterestDao getEventGroupPointOfInterestDao() {
        return eventGroupPointOfInterestDao;
    }

    public EventGroupTdomLocDao getEventGroupTdomLocDao() {
        return eventGroupTdomLocDao;
    }

    public ExhibitorPointOfInterestDao getExhibitorPointOfInterestDao() {
        return exhibitorPointOfInterestDao;
    }

    public ProductPointOfInterestDao getProductPointOfInterestDao() {
        return productPointOfInterestDao;
    }

    public ExhibitorCategoryDao getExhibitorCategoryDao() {
        return exhibitorCategoryDao;
    }

    public BrandCategoryDao getBrandCategoryDao() {
        return brandCategoryDao;
    }

    public ExhibitorTdomLocDao getExhibitorTdomLocDao() {
        return exhibitorTdomLocDao;
    }

    public ExhibitorProjectDao getExhibitorProjectDao() {
        return exhibitorProjectDao;
    }

    public ProductCategoryDao getProductCategoryDao() {
        return productCategoryDao;
    }

    public ProductTdomLocDao getProductTdomLocDao() {
        return productTdomLocDao;
    }

    public ProjectTdomLocDao getProjectTdomLocDao() {
        return projectTdomLocDao;
    }

    public ProjectGeoLocDao getProjectGeoLocDao() {
        return projectGeoLocDao;
    }

    /**
     * This is the last getter. A new table needs its own config field, clone and scope call, DAO
     * construction, registration, clear line and getter, like the rest.
     */
    public TdomLocCategoryDao getTdomLocCategoryDao() {
        return tdomLocCategoryDao;
    }

}

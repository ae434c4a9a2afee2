/*
 * A greenDAO master that ties the schema's DAO classes to one SQLite database: it creates or drops
 * every table, registers each DAO's configuration, and hands out DaoSession objects. An OpenHelper
 * subclass opens the database and builds the tables on first creation; a DaoMaster then wraps that
 * open database and fills daoConfigMap through registerDaoClass, and each newSession call builds a
 * DaoSession over the same database and configuration map. createAllTables, dropAllTables and the
 * constructor walk the same 42 DAO classes in the same order, so a DAO added to one list has to be
 * added to all three.
 */
package com.talmevo.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster; raising it makes SQLiteOpenHelper
     * call onUpgrade for any database stored with a lower version, which under DevOpenHelper wipes
     * all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The ifNotExists flag is passed through unchanged to each DAO's createTable, so one call
        // decides the guard for every table.
        AttendeeDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        EventGroupDao.createTable(db, ifNotExists);
        ExhibitorDao.createTable(db, ifNotExists);
        GeoLocDao.createTable(db, ifNotExists);
        MediaPartnerDao.createTable(db, ifNotExists);
        NavigationNodeDao.createTable(db, ifNotExists);
        PageDao.createTable(db, ifNotExists);
        PointOfInterestDao.createTable(db, ifNotExists);
        ProducerDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        SceneNodeDao.createTable(db, ifNotExists);
        TdomLocDao.createTable(db, ifNotExists);
        NavigationPathDao.createTable(db, ifNotExists);
        CategoryMediaPartnerDao.createTable(db, ifNotExists);
        MediaPartnerTdomLocDao.createTable(db, ifNotExists);
        ProducerCategoryDao.createTable(db, ifNotExists);
        ProducerEventDao.createTable(db, ifNotExists);
        ProducerEventGroupDao.createTable(db, ifNotExists);
        ProducerExhibitorDao.createTable(db, ifNotExists);
        EventCategoryDao.createTable(db, ifNotExists);
        EventGeoLocDao.createTable(db, ifNotExists);
        EventTdomLocDao.createTable(db, ifNotExists);
        EventPointOfInterestDao.createTable(db, ifNotExists);
        EventGroupCategoryDao.createTable(db, ifNotExists);
        EventGroupGeoLocDao.createTable(db, ifNotExists);
        EventGroupPointOfInterestDao.createTable(db, ifNotExists);
        EventGroupTdomLocDao.createTable(db, ifNotExists);
        ExhibitorPointOfInterestDao.createTable(db, ifNotExists);
        ProductPointOfInterestDao.createTable(db, ifNotExists);
        ExhibitorCategoryDao.createTable(db, ifNotExists);
        BrandCategoryDao.createTable(db, ifNotExists);
        ExhibitorTdomLocDao.createTable(db, ifNotExists);
        ExhibitorProjectDao.createTable(db, ifNotExists);
        ProductCategoryDao.createTable(db, ifNotExists);
        ProductTdomLocDao.createTable(db, ifNotExists);
        ProjectTdomLocDao.createTable(db, ifNotExists);
        ProjectGeoLocDao.createTable(db, ifNotExists);
        TdomLocCategoryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // The ifExists flag is passed through unchanged to each DAO's dropTable.
        AttendeeDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        EventGroupDao.dropTable(db, ifExists);
        ExhibitorDao.dropTable(db, ifExists);
        GeoLocDao.dropTable(db, ifExists);
        MediaPartnerDao.dropTable(db, ifExists);
        NavigationNodeDao.dropTable(db, ifExists);
        PageDao.dropTable(db, ifExists);
        PointOfInterestDao.dropTable(db, ifExists);
        ProducerDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        SceneNodeDao.dropTable(db, ifExists);
        TdomLocDao.dropTable(db, ifExists);
        NavigationPathDao.dropTable(db, ifExists);
        CategoryMediaPartnerDao.dropTable(db, ifExists);
        MediaPartnerTdomLocDao.dropTable(db, ifExists);
        ProducerCategoryDao.dropTable(db, ifExists);
        ProducerEventDao.dropTable(db, ifExists);
        ProducerEventGroupDao.dropTable(db, ifExists);
        ProducerExhibitorDao.dropTable(db, ifExists);
        EventCategoryDao.dropTable(db, ifExists);
        EventGeoLocDao.dropTable(db, ifExists);
        EventTdomLocDao.dropTable(db, ifExists);
        EventPointOfInterestDao.dropTable(db, ifExists);
        EventGroupCategoryDao.dropTable(db, ifExists);
        EventGroupGeoLocDao.dropTable(db, ifExists);
        EventGroupPointOfInterestDao.dropTable(db, ifExists);
        EventGroupTdomLocDao.dropTable(db, ifExists);
        ExhibitorPointOfInterestDao.dropTable(db, ifExists);
        ProductPointOfInterestDao.dropTable(db, ifExists);
        ExhibitorCategoryDao.dropTable(db, ifExists);
        BrandCategoryDao.dropTable(db, ifExists);
        ExhibitorTdomLocDao.dropTable(db, ifExists);
        ExhibitorProjectDao.dropTable(db, ifExists);
        ProductCategoryDao.dropTable(db, ifExists);
        ProductTdomLocDao.dropTable(db, ifExists);
        ProjectTdomLocDao.dropTable(db, ifExists);
        ProjectGeoLocDao.dropTable(db, ifExists);
        TdomLocCategoryDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract so that subclasses must provide onUpgrade; SQLiteOpenHelper calls onCreate
     * only when it opens a database that has no stored version yet.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Supplies SCHEMA_VERSION as the database version, so SQLiteOpenHelper compares it
            // with the stored version on open.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is enough here because onCreate only runs on a brand-new, empty
            // database, so no table can already exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Adds no state; it only forwards the arguments to OpenHelper.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade from version 1 to 2, for example, logs and then drops every table, so all
            // stored rows are lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop must come before onCreate, because onCreate creates tables without IF NOT
            // EXISTS and SQLite rejects creating a table that already exists; ifExists is true so
            // tables missing from the old schema do not make the drop fail.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Expects an already open database; each registerDaoClass call builds that DAO's configuration
     * into daoConfigMap, which every session created later reuses.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AttendeeDao.class);
        registerDaoClass(BrandDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(EventGroupDao.class);
        registerDaoClass(ExhibitorDao.class);
        registerDaoClass(GeoLocDao.class);
        registerDaoClass(MediaPartnerDao.class);
        registerDaoClass(NavigationNodeDao.class);
        registerDaoClass(PageDao.class);
        registerDaoClass(PointOfInterestDao.class);
        registerDaoClass(ProducerDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(SceneNodeDao.class);
        registerDaoClass(TdomLocDao.class);
        registerDaoClass(NavigationPathDao.class);
        registerDaoClass(CategoryMediaPartnerDao.class);
        registerDaoClass(MediaPartnerTdomLocDao.class);
        registerDaoClass(ProducerCategoryDao.class);
        registerDaoClass(ProducerEventDao.class);
        registerDaoClass(ProducerEventGroupDao.class);
        registerDaoClass(ProducerExhibitorDao.class);
        registerDaoClass(EventCategoryDao.class);
        registerDaoClass(EventGeoLocDao.class);
        registerDaoClass(EventTdomLocDao.class);
        registerDaoClass(EventPointOfInterestDao.class);
        registerDaoClass(EventGroupCategoryDao.class);
        registerDaoClass(EventGroupGeoLocDao.class);
        registerDaoClass(EventGroupPointOfInterestDao.class);
        registerDaoClass(EventGroupTdomLocDao.class);
        registerDaoClass(ExhibitorPointOfInterestDao.class);
        registerDaoClass(ProductPointOfInterestDao.class);
        registerDaoClass(ExhibitorCategoryDao.class);
        registerDaoClass(BrandCategoryDao.class);
        registerDaoClass(ExhibitorTdomLocDao.class);
        registerDaoClass(ExhibitorProjectDao.class);
        registerDaoClass(ProductCategoryDao.class);
        registerDaoClass(ProductTdomLocDao.class);
        registerDaoClass(ProjectTdomLocDao.class);
        registerDaoClass(ProjectGeoLocDao.class);
        registerDaoClass(TdomLocCategoryDao.class);
    }
    
    /**
     * Uses IdentityScopeType.Session, so within one session each row loaded by key maps to one
     * cached entity object; a new session starts with an empty cache.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to skip entity
     * caching.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

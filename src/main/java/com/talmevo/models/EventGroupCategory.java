/*
 * Holds one row of the event-group/category join: two foreign ids plus lazily loaded EventGroup
 * and Category objects. Once a DAO attaches it via __setDaoSession, each to-one getter loads its
 * target through the session and caches it together with the key used, reloading only when the id
 * field no longer matches that key. The object setters write the object, the id and the cached key
 * in one locked step, and delete, update and refresh hand the entity to its own DAO. Without a
 * session every relation lookup and persistence call throws DaoException.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

/**
 * Join row linking one EventGroup to one Category by id (table EVENT_GROUP_CATEGORY).
 */
public class EventGroupCategory extends DKDataObject {

    private Long id;
    private Long eventGroupID;
    private Long categoryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventGroupCategoryDao myDao;

    private EventGroup eventGroup;
    /**
     * Id the cached eventGroup was loaded for; null means nothing is cached yet.
     */
    private Long eventGroup__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    public EventGroupCategory() {
    }

    public EventGroupCategory(Long id) {
        this.id = id;
    }

    public EventGroupCategory(Long id, Long eventGroupID, Long categoryID) {
        this.id = id;
        this.eventGroupID = eventGroupID;
        this.categoryID = categoryID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until the entity
        // is attached again.
        myDao = daoSession != null ? daoSession.getEventGroupCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventGroupID() {
        return eventGroupID;
    }

    public void setEventGroupID(Long eventGroupID) {
        // Leaves the cached EventGroup in place; getEventGroup detects the changed id by comparing
        // it with eventGroup__resolvedKey.
        this.eventGroupID = eventGroupID;
    }

    public Long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Long categoryID) {
        this.categoryID = categoryID;
    }

    /** To-one relationship, resolved on first access. */
    public EventGroup getEventGroup() {
        Long __key = this.eventGroupID;
        // Example: with eventGroupID 5 the first call loads group 5 and stores key 5; after
        // setEventGroupID(7) the keys differ and group 7 is loaded.
        if (eventGroup__resolvedKey == null || !eventGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventGroupDao targetDao = daoSession.getEventGroupDao();
            // The load runs outside the lock; only the object and its key are assigned together,
            // so they always change as a pair.
            EventGroup eventGroupNew = targetDao.load(__key);
            synchronized (this) {
                eventGroup = eventGroupNew;
            	eventGroup__resolvedKey = __key;
            }
        }
        return eventGroup;
    }

    public void setEventGroup(EventGroup eventGroup) {
        synchronized (this) {
            this.eventGroup = eventGroup;
            eventGroupID = eventGroup == null ? null : eventGroup.getId();
            // Setting a null group leaves the resolved key null, so the next getEventGroup goes
            // back to the session instead of returning the cached null.
            eventGroup__resolvedKey = eventGroupID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        Long __key = this.categoryID;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
            	category__resolvedKey = __key;
            }
        }
        return category;
    }

    public void setCategory(Category category) {
        synchronized (this) {
            this.category = category;
            categoryID = category == null ? null : category.getId();
            // Same pairing as setEventGroup: object, id and resolved key always agree after this
            // block.
            category__resolvedKey = categoryID;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Removes this entity's row through its own DAO; attachment is required first.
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

}

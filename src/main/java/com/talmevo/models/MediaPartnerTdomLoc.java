/*
 * Links one media partner to one TdomLoc by storing both foreign keys, and resolves each of them
 * to its entity on demand through the DaoSession set by __setDaoSession. A getter reloads only
 * when the foreign key differs from the key its cached object was loaded with. A setter stores the
 * object, copies its ID into the foreign key and marks that key as resolved in one synchronized
 * step. delete, update and refresh hand the entity to its own DAO, and they throw DaoException
 * when no session has been attached, as does any relation lookup that needs the database.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

public class MediaPartnerTdomLoc extends DKDataObject {

    private Long id;
    private Long mediaPartnerID;
    private Long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MediaPartnerTdomLocDao myDao;

    private MediaPartner mediaPartner;
    /**
     * Key the cached mediaPartner belongs to. It stays null until the first load, and a null
     * mediaPartnerID never counts as cached.
     */
    private Long mediaPartner__resolvedKey;

    private TdomLoc tdomLoc;
    private Long tdomLoc__resolvedKey;


    public MediaPartnerTdomLoc() {
    }

    public MediaPartnerTdomLoc(Long id) {
        this.id = id;
    }

    public MediaPartnerTdomLoc(Long id, Long mediaPartnerID, Long tdomLocID) {
        this.id = id;
        this.mediaPartnerID = mediaPartnerID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao becomes null too, and the persistence methods
        // then throw.
        myDao = daoSession != null ? daoSession.getMediaPartnerTdomLocDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMediaPartnerID() {
        return mediaPartnerID;
    }

    public void setMediaPartnerID(Long mediaPartnerID) {
        this.mediaPartnerID = mediaPartnerID;
    }

    public Long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(Long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public MediaPartner getMediaPartner() {
        Long __key = this.mediaPartnerID;
        // Reload if nothing is cached or mediaPartnerID changed after the last load, for example
        // from 2 to 8 through setMediaPartnerID. Otherwise the cached object is returned without
        // touching the session.
        if (mediaPartner__resolvedKey == null || !mediaPartner__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaPartnerDao targetDao = daoSession.getMediaPartnerDao();
            // The database read is outside the lock, and only the paired update of object and key
            // is synchronized. Two threads may both load, but each writes a matching pair.
            MediaPartner mediaPartnerNew = targetDao.load(__key);
            synchronized (this) {
                mediaPartner = mediaPartnerNew;
            	mediaPartner__resolvedKey = __key;
            }
        }
        return mediaPartner;
    }

    public void setMediaPartner(MediaPartner mediaPartner) {
        synchronized (this) {
            this.mediaPartner = mediaPartner;
            mediaPartnerID = mediaPartner == null ? null : mediaPartner.getId();
            // The stored ID is marked resolved, so getMediaPartner returns this object without
            // reloading. A null partner clears all three fields.
            mediaPartner__resolvedKey = mediaPartnerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdomLoc() {
        Long __key = this.tdomLocID;
        // Same cache test as getMediaPartner, made against tdomLocID.
        if (tdomLoc__resolvedKey == null || !tdomLoc__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TdomLocDao targetDao = daoSession.getTdomLocDao();
            TdomLoc tdomLocNew = targetDao.load(__key);
            synchronized (this) {
                tdomLoc = tdomLocNew;
            	tdomLoc__resolvedKey = __key;
            }
        }
        return tdomLoc;
    }

    public void setTdomLoc(TdomLoc tdomLoc) {
        synchronized (this) {
            this.tdomLoc = tdomLoc;
            tdomLocID = tdomLoc == null ? null : tdomLoc.getId();
            // Keeps tdomLocID and its resolved key equal, so the object passed in counts as
            // already loaded.
            tdomLoc__resolvedKey = tdomLocID;
        }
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

}

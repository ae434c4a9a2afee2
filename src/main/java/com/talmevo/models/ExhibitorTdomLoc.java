/*
 * Links one exhibitor to one TdomLoc by storing both foreign keys, and loads each referenced
 * object lazily through the DaoSession that the DAO layer passes in with __setDaoSession. Each
 * to-one getter caches the loaded object together with the key it was loaded for, and reloads only
 * when the stored ID no longer matches that key. Each matching setter writes the object, the ID
 * and the cached key together. delete, update and refresh forward to this entity's own DAO, and
 * they throw DaoException while no session is attached, as does any lookup that must read the
 * database.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

import de.greenrobot.dao.DaoException;

public class ExhibitorTdomLoc extends DKDataObject {

    private Long id;
    private Long exhibitorID;
    private Long tdomLocID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExhibitorTdomLocDao myDao;

    private Exhibitor exhibitor;
    /**
     * Key the cached exhibitor was loaded for. Null means nothing is cached, so a null exhibitorID
     * never counts as resolved and triggers a lookup on every get.
     */
    private Long exhibitor__resolvedKey;

    private TdomLoc tdomLoc;
    private Long tdomLoc__resolvedKey;


    public ExhibitorTdomLoc() {
    }

    public ExhibitorTdomLoc(Long id) {
        this.id = id;
    }

    public ExhibitorTdomLoc(Long id, Long exhibitorID, Long tdomLocID) {
        this.id = id;
        this.exhibitorID = exhibitorID;
        this.tdomLocID = tdomLocID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getExhibitorTdomLocDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(Long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public Long getTdomLocID() {
        return tdomLocID;
    }

    public void setTdomLocID(Long tdomLocID) {
        this.tdomLocID = tdomLocID;
    }

    /** To-one relationship, resolved on first access. */
    public Exhibitor getExhibitor() {
        Long __key = this.exhibitorID;
        // Reload when nothing is cached or exhibitorID has changed since the last load, for
        // example after setExhibitorID(7) when 5 was resolved. A cached value is returned even
        // without a session.
        if (exhibitor__resolvedKey == null || !exhibitor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            // The load runs outside the lock. Only the paired write of object and key is
            // synchronized, so a reader never sees the new object with the old key.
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
            // Recording the new ID as resolved lets the next getExhibitor return this object
            // without reading the database. Passing null clears the object, the ID and the cache
            // together.
            exhibitor__resolvedKey = exhibitorID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TdomLoc getTdomLoc() {
        Long __key = this.tdomLocID;
        // Same cache check as getExhibitor, made against tdomLocID and tdomLoc__resolvedKey.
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
            // Keeps tdomLocID and the resolved key equal, so getTdomLoc treats the object passed
            // in as already loaded.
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

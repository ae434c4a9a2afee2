/*
 * Keeps one process-wide instance, created on first use, whose daoSession must be set through init
 * before DKDataObject can look up rows by id.
 */
package com.talmevo.app.dataKit;

import de.greenrobot.dao.AbstractDaoSession;

public class DKDataSource {

    private static DKDataSource instance = null;
    public AbstractDaoSession daoSession;

    public void init(AbstractDaoSession session) {
        this.daoSession = session;
    }

    private DKDataSource() {
    }

    public static DKDataSource getInstance() {
        if (instance == null) {
            instance = new DKDataSource();
        }
        return instance;
    }
}

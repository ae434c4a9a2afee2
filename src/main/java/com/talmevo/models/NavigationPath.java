/*
 * Holds one row of the NAVIGATION_PATH table: its own id plus two nullable node ids, the node the
 * path belongs to and the node it leads to. NavigationPathDao binds and reads these three values
 * by column position.
 */
package com.talmevo.models;

import com.talmevo.app.dataKit.DKDataObject;

public class NavigationPath extends DKDataObject {

    private Long id;
    private Long NavigationNodeID;
    private Long toNavigationNodeID;

    public NavigationPath() {
    }

    public NavigationPath(Long id) {
        this.id = id;
    }

    /**
     * Argument order id, NavigationNodeID, toNavigationNodeID matches column order 0, 1, 2, which
     * NavigationPathDao.readEntity relies on.
     */
    public NavigationPath(Long id, Long NavigationNodeID, Long toNavigationNodeID) {
        this.id = id;
        this.NavigationNodeID = NavigationNodeID;
        this.toNavigationNodeID = toNavigationNodeID;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNavigationNodeID() {
        return NavigationNodeID;
    }

    public void setNavigationNodeID(Long NavigationNodeID) {
        this.NavigationNodeID = NavigationNodeID;
    }

    public Long getToNavigationNodeID() {
        return toNavigationNodeID;
    }

    public void setToNavigationNodeID(Long toNavigationNodeID) {
        this.toNavigationNodeID = toNavigationNodeID;
    }

}

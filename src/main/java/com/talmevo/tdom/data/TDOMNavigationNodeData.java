package com.talmevo.tdom.data;

/**
 * One node of the navigation graph as the engine reads it: its position on the map controller and
 * the indices of the connected nodes in the same list.
 */
public class TDOMNavigationNodeData {
    public float x;
    public float y;
    public float z;
    public String controllerID;
    /**
     * The constructor leaves connections null and connectionsCount 0; the caller fills both in
     * afterwards.
     */
    public int connectionsCount;
    public int[] connections;

    public TDOMNavigationNodeData(float x, float y, float z, String controllerID) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.controllerID = controllerID;
    }
}

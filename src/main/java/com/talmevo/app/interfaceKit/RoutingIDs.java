/*
 * Holds a map from string IDs to route strings, filled with put and read with getRouteForId.
 * deepCopy builds a new instance whose map is a separate HashMap with the same entries. toString
 * prints one "key => route" line per entry, in the map's iteration order.
 */
package com.talmevo.app.interfaceKit;

import java.util.HashMap;

public class RoutingIDs implements DeepCopyable<RoutingIDs> {
    public HashMap<String, String> idMap = new HashMap<>();

    public RoutingIDs() {
        super();
    }

    /**
     * A null map in the source keeps the empty map from the field initializer, so a copy never
     * holds a null map.
     */
    public RoutingIDs (RoutingIDs other) {
        if (other.idMap != null) {
            idMap = new HashMap<>();
            for (String s : other.idMap.keySet()) {
                idMap.put(s, other.idMap.get(s));
            }
        }
    }

    public RoutingIDs deepCopy() {
        return new RoutingIDs (this);
    }

    public String getRouteForId(String id) {
        return idMap.get(id);
    }

    public String toString () {
        StringBuilder result = new StringBuilder();
        for (String key : idMap.keySet()) {
            result.append( key ).append(" => ").append( idMap.get(key) );
            result.append( "\n" );
        }
        return result.toString();
    }

    public void put(String key, String route) {
        this.idMap.put(key, route);
    }
}

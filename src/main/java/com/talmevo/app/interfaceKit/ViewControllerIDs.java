/*
 * Maps string IDs to view configs, filled with put and looked up with getRouteForId, which returns
 * null for an unknown ID.
 */
package com.talmevo.app.interfaceKit;

import java.util.HashMap;

public class ViewControllerIDs implements DeepCopyable<ViewControllerIDs> {

    public HashMap<String,IKViewConfig> idMap = new HashMap<>();

    public ViewControllerIDs() {
        super();
    }

    /**
     * Each config is deep-copied, so changes to a copied config do not reach the source. A null
     * source map leaves the empty map from the initializer.
     */
    public ViewControllerIDs (ViewControllerIDs other) {
        if (other.idMap != null) {
            idMap = new HashMap<>();
            for (String s : other.idMap.keySet()) {
                idMap.put(s, other.idMap.get(s).deepCopy() );
            }
        }
    }

    public ViewControllerIDs deepCopy() {
        return new ViewControllerIDs (this);
    }

    public IKViewConfig getRouteForId(String id) {
        return idMap.get(id);
    }

    public void put(String key, IKViewConfig config) {
        this.idMap.put(key, config);
    }

}

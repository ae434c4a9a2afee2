package com.talmevo.app.dataKit;

import org.json.JSONObject;

/**
 * Helper class, if the DKData stuff is needed, but the object is only a JSONObject
 */
public class DKJsonWrapper extends DKDataObject {
    JSONObject internalJson = null;

    public DKJsonWrapper(JSONObject json) {
        this.internalJson = json;
    }

    public Object getValue(String key) {
        return internalJson.opt(key);
    }

    /**
     * Wrapped JSON has no database row, so a fixed id of zero is returned.
     */
    @Override
    public Long getId() {
        return 0L;
    }

    /**
     * Overridden so the reflective getIdentifier lookup, which would throw here, is never used.
     */
    @Override
    public String _db_id() {
        return "";
    }
}

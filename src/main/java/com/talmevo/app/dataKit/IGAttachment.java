/*
 * Points at one entry of a data object's attachment group by group name and index. It asks that
 * object for the entry's type and URL on every call instead of storing them.
 */
package com.talmevo.app.dataKit;

public class IGAttachment {
    public DKDataObject object;
    private String group;
    private int groupPosition;

    public IGAttachment(DKDataObject dataObject, String group, int groupPosition) {
        object = dataObject;
        this.group = group;
        this.groupPosition = groupPosition;
    }

    public String type() {
        return object.typeForAttachment(group, groupPosition);
    }

    public String url() {
        return object.urlForAttachment(group, groupPosition);
    }

    public String urlForSize(int height) {
        return object.urlForAttachment(group, groupPosition, height);
    }
}

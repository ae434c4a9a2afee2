/*
 * Holds a content item's selection action, an attachment group name, and an image name or URL. The
 * copy constructor deep-copies the action when present and shares the strings, which are
 * immutable, so the copy does not depend on the source.
 */
package com.talmevo.app.interfaceKit;

public class IKContentConfig extends IKConfig {

    public Action action;
    public String imageAttachmentsGroup;

    public String imageName;
    public String imageUrl;

    public IKContentConfig() {
        action = null;
        imageAttachmentsGroup = null;

        imageName = null;
        imageUrl = null;
    }

    @Override
    public IKContentConfig deepCopy() {
        return new IKContentConfig(this);
    }

    public IKContentConfig(IKContentConfig otherConfig) {
        super(otherConfig);

        if (otherConfig.action != null) action = otherConfig.action.deepCopy();
        imageAttachmentsGroup = otherConfig.imageAttachmentsGroup;

        imageName = otherConfig.imageName;
        imageUrl = otherConfig.imageUrl;
    }


}

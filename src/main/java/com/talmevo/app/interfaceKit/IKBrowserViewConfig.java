/*
 * An IKHtmlViewConfig subtype with no fields of its own; deepCopy relies entirely on the parent's
 * copy constructor.
 */
package com.talmevo.app.interfaceKit;

public class IKBrowserViewConfig extends IKHtmlViewConfig {

    public IKBrowserViewConfig() {

    }

    @Override
    public IKBrowserViewConfig deepCopy() {
        return new IKBrowserViewConfig(this);
    }

    protected IKBrowserViewConfig(final IKBrowserViewConfig other) {
        super(other);
    }
}

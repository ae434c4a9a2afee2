/*
 * A scene node configuration with no fields of its own. The copy constructor copies the title,
 * subtitle, background image name and both offset factors onto a fresh instance.
 */
package com.talmevo.app.interfaceKit;

public class IKMapConfig extends IKSceneNodeConfig {

    public IKMapConfig() {
        super();
    }

    public IKMapConfig(IKMapConfig source) {
        super();
        this.title = source.title;
        this.subtitle = source.subtitle;
        this.backgroundImageName = source.backgroundImageName;
        this.offsetFactorX = source.offsetFactorX;
        this.offsetFactorY = source.offsetFactorY;
    }

    public IKMapConfig deepCopy() {
        return new IKMapConfig(this);
    }

}

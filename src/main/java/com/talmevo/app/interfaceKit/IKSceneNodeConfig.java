/*
 * Holds the title, subtitle, background image name and x and y offset factors of a scene node,
 * with a copy constructor that deepCopy uses.
 */
package com.talmevo.app.interfaceKit;

public class IKSceneNodeConfig extends IKConfig {

    public String title = null;
    public String subtitle = null;
    public String backgroundImageName = null;
    public float offsetFactorX = 0;
    public float offsetFactorY = 0;

    public IKSceneNodeConfig() {
    }

    /**
     * Only this class's five fields are copied; every field is either a String or a float.
     */
    public IKSceneNodeConfig(IKSceneNodeConfig other) {
        this.title = other.title;
        this.subtitle = other.subtitle;
        this.backgroundImageName = other.backgroundImageName;
        this.offsetFactorX = other.offsetFactorX;
        this.offsetFactorY = other.offsetFactorY;
    }

    @Override
    public IKSceneNodeConfig deepCopy() {
        return new IKSceneNodeConfig(this);
    }
}

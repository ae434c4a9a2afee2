/*
 * A scene node configuration that adds an action and a fallback booth texture string to the
 * inherited title, subtitle, background image name and offset factors.
 */
package com.talmevo.app.interfaceKit;

public class IKLocationConfig extends IKSceneNodeConfig {

    // Parameters
    public Action action;
    public String fallbackBoothTextureString;

    public IKLocationConfig() {
        super();
        action = null;
    }

    public IKLocationConfig(IKLocationConfig source) {
        // The copy starts from the no-argument super constructor and copies the inherited fields
        // by hand, so any inherited field not listed here keeps the value that constructor gives
        // it.
        super();
        this.title = source.title;
        this.subtitle = source.subtitle;
        this.backgroundImageName = source.backgroundImageName;
        this.offsetFactorX = source.offsetFactorX;
        this.offsetFactorY = source.offsetFactorY;
        this.fallbackBoothTextureString = source.fallbackBoothTextureString;
        if(source.action != null) {
            this.action = source.action.deepCopy();
        }
    }

    public IKLocationConfig deepCopy() {
        return new IKLocationConfig(this);
    }
}

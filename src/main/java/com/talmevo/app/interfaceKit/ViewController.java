/*
 * Holds whether a view controller is enabled and its ID, enabled with a null ID by default;
 * deepCopy copies both fields into a new instance.
 */
package com.talmevo.app.interfaceKit;

public class ViewController implements DeepCopyable<ViewController> {

    public boolean enabled;
    public String viewControllerId;

    public ViewController() {
        super();
        enabled = true;
        viewControllerId = null;
    }

    public ViewController (ViewController other) {
        enabled = other.enabled;
        viewControllerId = other.viewControllerId;
    }

    public ViewController deepCopy() {
        return new ViewController(this);
    }

}

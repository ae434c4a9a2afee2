/*
 * Search configuration that extends a list table view configuration with a list of view
 * controllers, copied one by one in deepCopy.
 */
package com.talmevo.app.interfaceKit;

import java.util.ArrayList;
import java.util.List;

public class IKSearchConfig extends IKListTableViewConfig {
    public List<ViewController> viewControllers = null;

    public IKSearchConfig() {
    }

    public IKSearchConfig(IKSearchConfig other) {
        super(other);
        // A null list stays null in the copy; otherwise each controller is deep copied into a new
        // list.
        if (other.viewControllers != null) {
            viewControllers = new ArrayList<>();
            for (ViewController viewController : other.viewControllers) {
                viewControllers.add(viewController.deepCopy());
            }
        }
    }

    @Override
    public IKSearchConfig deepCopy() {
        return new IKSearchConfig(this);
    }
}

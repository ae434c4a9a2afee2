/*
 * Row config subclass whose deepCopy and createViewIntern overrides both return null, so it
 * produces no copy and no view.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKEditNameCellConfig extends IKRowConfig {

    @Override
    public IKRowConfig deepCopy() {
        return null;
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }
}

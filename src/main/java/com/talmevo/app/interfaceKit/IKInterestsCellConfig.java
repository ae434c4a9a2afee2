/*
 * A row configuration that overrides IKRowConfig's copy and view-creation hooks and adds no
 * fields, layout or theme of its own.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKInterestsCellConfig extends IKRowConfig {
    @Override
    public IKRowConfig deepCopy() {
        return null;
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }
}

/*
 * A row config with no fields of its own; its deep copy is made by IKRowConfig's copy constructor.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKAddressCellConfig extends IKRowConfig {
    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public IKAddressCellConfig deepCopy() {
        return new IKAddressCellConfig(this);
    }

    public IKAddressCellConfig() {

    }

    public IKAddressCellConfig(final IKAddressCellConfig other) {
        super(other);
    }

}

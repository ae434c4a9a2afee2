/*
 * A row configuration with no fields of its own. deepCopy builds a new instance through the copy
 * constructor, which adds nothing beyond what IKRowConfig's copy constructor copies.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IKPersonCollectionViewCellConfig extends IKRowConfig {

    public IKPersonCollectionViewCellConfig() {
    }

    public IKPersonCollectionViewCellConfig(IKPersonCollectionViewCellConfig source) {
        super(source);
    }

    public IKRowConfig deepCopy() {
        return new IKPersonCollectionViewCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }
}

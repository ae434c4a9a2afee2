/*
 * Describes a sectioned table screen: row height, optional header, footer, floating and pop-up
 * views, a list of section configs, separator and grouping flags, and a selection action. The
 * protected copy constructor builds an independent copy by deep-copying each nested object and
 * each section that is present, and deepCopy simply calls it. instantiate turns the config into an
 * IKConfigTableViewController fragment that receives this object as a Parcelable argument.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.fragments.base.IKConfigTableViewController;

import java.util.ArrayList;

public class IKConfigTableViewConfig extends IKViewConfig {
    public int rowHeight;        //set the height of rows
    public HeaderView headerView;
    public FooterView footerView;
    public FloatingView floatingView;
    public PopUpView popUpView;

    public ArrayList<IKSectionConfig> sections;

    public boolean separatorLine;   // is a separator line shown

    public boolean groupedStyle;    // should sections be grouped
    public Action action;           // action if cell is selected


    /**
     * Defaults are a row height of 44, separator on and ungrouped; sections and every optional
     * view stay null until assigned.
     */
    public IKConfigTableViewConfig() {
        rowHeight = 44;
        headerView = null ;
        footerView = null ;
        floatingView =null ;
        popUpView = null ;

        sections = null;

        separatorLine = true;
        groupedStyle = false;
        action = null;
    }


    protected IKConfigTableViewConfig(IKConfigTableViewConfig otherConfig) {
        super(otherConfig);

        rowHeight = otherConfig.rowHeight;
        if (otherConfig.headerView != null ) headerView = otherConfig.headerView.deepCopy();
        if (otherConfig.footerView != null ) footerView = otherConfig.footerView.deepCopy();
        if (otherConfig.floatingView != null ) floatingView = otherConfig.floatingView.deepCopy();
        if (otherConfig.popUpView != null ) popUpView = otherConfig.popUpView.deepCopy();

        // A null source list stays null in the copy instead of becoming empty, and every element
        // must be non-null because deepCopy is called on it.
        if (otherConfig.sections != null) {
            sections = new ArrayList<>();
            for (IKSectionConfig section : otherConfig.sections) {
                sections.add(section.deepCopy());
            }
        }
        separatorLine = otherConfig.separatorLine;
        groupedStyle = otherConfig.groupedStyle;

        if (otherConfig.action != null) action = otherConfig.action.deepCopy();
    }


    public IKConfigTableViewConfig deepCopy() {
        return new IKConfigTableViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {

        // Fragment.instantiate creates the controller reflectively by class name, so that class
        // needs a public no-argument constructor; the config itself travels in the arguments under
        // the key "config".
        final Fragment fragment = Fragment.instantiate(context, IKConfigTableViewController.class.getName());

        final Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);

        return fragment;

    }
}

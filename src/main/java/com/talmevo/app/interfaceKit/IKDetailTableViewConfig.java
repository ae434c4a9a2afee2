/*
 * Configures a detail screen built from sections: row height, optional header, footer, pop-up and
 * floating views, a section list, a grouping flag and a selection action. Copying deep-copies
 * every nested object that is present. instantiate hands the config, plus the inherited
 * dataObjectId and dataObjectEntity, to an IKDetails fragment. populateView lets each section
 * build its own views inside a given container, bound to the inherited internDataObject.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talmevo.app.fragments.base.IKDetails;

import java.util.ArrayList;

public class IKDetailTableViewConfig extends IKViewConfig {

    public int rowHeight;        //set the height of rows
    public HeaderView headerView;
    public FooterView footerView;
    public PopUpView popUpView;
    public FloatingView floatingView;

    public ArrayList<IKSectionConfig> sections;

    public boolean groupedStyle;    // should sections be grouped
    public Action action;           // action if cell is selected

    public IKDetailTableViewConfig() {
        rowHeight = 44;
        headerView = null ;
        footerView = null ;
        popUpView = null ;
        floatingView = null ;

        sections = null;

        groupedStyle = false;
        action = null;
    }

    protected IKDetailTableViewConfig(IKDetailTableViewConfig otherConfig) {
        super(otherConfig);

        rowHeight = otherConfig.rowHeight;
        if (otherConfig.headerView != null ) headerView = otherConfig.headerView.deepCopy();
        if (otherConfig.footerView != null ) footerView = otherConfig.footerView.deepCopy();
        if (otherConfig.floatingView != null ) floatingView = otherConfig.floatingView.deepCopy();
        if (otherConfig.popUpView != null ) popUpView = otherConfig.popUpView.deepCopy();

        // Sections are copied one by one, so editing the copy's sections leaves the source
        // untouched; a null list remains null.
        if (otherConfig.sections != null) {
            sections = new ArrayList<>();
            for (IKSectionConfig section : otherConfig.sections) {
                sections.add(section.deepCopy());
            }
        }
        groupedStyle = otherConfig.groupedStyle;
        if (otherConfig.action != null) action = otherConfig.action.deepCopy();
    }


    public IKDetailTableViewConfig deepCopy() {
        return new IKDetailTableViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context context) {

        final Fragment fragment = Fragment.instantiate(context,IKDetails.class.getName());

        final Bundle args = new Bundle();
        args.putParcelable("config", this);
        // The data object's id and entity name are stored as separate arguments next to the
        // parcelled config.
        args.putLong("dataObjectId", dataObjectId);
        args.putString("dataObjectEntity", dataObjectEntity);
        fragment.setArguments(args);
        return fragment;

    }


    public void populateView(ViewGroup view) {
        this.addSections(view);
    }


    /**
     * Requires sections to be non-null, because the loop iterates it directly and the default
     * constructor leaves it null. Each section gets the data object before createView, so it is
     * already set when the section builds its views with the container's inflater and the
     * groupedStyle flag.
     */
    public void addSections(ViewGroup view) {
        for (IKSectionConfig section : sections){

            section.setDataObject(internDataObject);
            section.createView(view, groupedStyle, LayoutInflater.from(view.getContext()));
        }

    }

}

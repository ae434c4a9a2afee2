/*
 * Holds everything a table list screen needs: row height, optional header, footer, floating and
 * popup views, one or several row prototypes, search scopes, an action, sort options, filter
 * predicates and the data array. The copy constructor deep-copies each non-null member and every
 * element of each non-null list. instantiate first moves any internal data array into dataArray.
 * It then packs this config, the data object id and the entity into the fragment's arguments.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.fragments.base.IKListTableViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration object for an IKListTableViewController, which is a table view with rows and optionally
 * a header view, a footer view and popup views.
 * @see IKListTableViewController
 */
public class IKListTableViewConfig extends IKViewConfig {

    //parameters
    public int rowHeight = 44;
    public HeaderView headerView = null;
    public FooterView footerView = null;
    public FloatingView floatingView = null;
    public PopUpView popUpView = null;
    public IKRowConfig cellPrototype = null;
    public ArrayList<IKRowConfig> cellPrototypes = null;
    public ArrayList<SearchScope> searchScopes = null;
    public Action action = null;
    public DKDataArray dataArray = null;
    /**
     * Both constructors fill these two with ArrayList instances, even though the fields are
     * declared as List.
     */
    public List<SortOption> sortOptions = null;
    public List<FilterPredicate> filterPredicates = null;

    /**
     * Creates a default IKListTableViewConfig.
     */
    public IKListTableViewConfig() {
        super();

        // Unlike the other lists, these two start empty rather than null, so callers can add to
        // them directly on a default config.
        sortOptions = new ArrayList<SortOption>();
        filterPredicates = new ArrayList<FilterPredicate>();
    }

    public IKListTableViewConfig(IKListTableViewConfig source) {
        super(source);

        this.rowHeight = source.rowHeight;
        if(source.headerView != null) {
            this.headerView = source.headerView.deepCopy();
        }
        if(source.footerView != null) {
            this.footerView = source.footerView.deepCopy();
        }
        if(source.floatingView != null) {
            this.floatingView = source.floatingView.deepCopy();
        }
        if(source.popUpView != null) {
            this.popUpView = source.popUpView.deepCopy();
        }
        if(source.cellPrototype != null) {
            this.cellPrototype = source.cellPrototype.deepCopy();
        }
        // A null list stays null in the copy. A list with, say, three prototypes yields a new list
        // holding three separate deepCopy results in the same order.
        if(source.cellPrototypes != null) {
            this.cellPrototypes = new ArrayList<IKRowConfig>();
            for(IKRowConfig rowConfig: source.cellPrototypes) {
                this.cellPrototypes.add(rowConfig.deepCopy());
            }
        }       
        if(source.searchScopes != null) {
            this.searchScopes = new ArrayList<SearchScope>();
            for(SearchScope scope: source.searchScopes) {
                this.searchScopes.add(scope.deepCopy());
            }
        }  
        if(source.action != null) {
            this.action = source.action.deepCopy();
        }
        if(source.dataArray != null) {
            this.dataArray = source.dataArray.deepCopy();
        }
        if(source.sortOptions != null) {
            this.sortOptions = new ArrayList<SortOption>();
            for(SortOption sortOption: source.sortOptions) {
                this.sortOptions.add(sortOption.deepCopy());
            }
        }
        if(source.filterPredicates != null) {
            this.filterPredicates = new ArrayList<FilterPredicate>();
            for(FilterPredicate filterPredicate: source.filterPredicates) {
                this.filterPredicates.add(filterPredicate.deepCopy());
            }
        }
    }

    @Override
    public IKListTableViewConfig deepCopy() {
        return new IKListTableViewConfig(this);
    }

    @Override
    public Fragment instantiate(Context activity) {
        IKListTableViewController fragment = (IKListTableViewController) Fragment.instantiate(activity, IKListTableViewController.class.getName());
        // This assigns to the config itself, not to a copy, so the replaced dataArray stays on
        // this instance after the fragment is made.
        if(internDataArray != null) {
            this.dataArray = internDataArray;
        }
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        // The data object id and entity go in as separate extras next to the parcelled config.
        args.putLong("dataObjectId", dataObjectId);
        args.putString("dataObjectEntity", dataObjectEntity);
        fragment.setArguments(args);
        return fragment;
    }
}

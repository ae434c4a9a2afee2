/*
 * Configures a scene screen shown by MapViewController: a scene name, right-hand item names,
 * content and location data controllers, prototype configs for locations, maps and content, an
 * initial central item, navigation-bar and 2D-mode flags, a map name mapping and a content data
 * array. The copy constructor produces an independent copy by deep-copying every nested object
 * that is present and cloning the item list. instantiate creates the fragment and passes this
 * config as its "config" argument.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.fragments.MapViewController;

import java.util.ArrayList;

public class IKEngineViewConfig extends IKViewConfig {

    public String sceneName;
    public ArrayList<String> rightItems;

    public ContentDataController contentDataController;
    public LocationDataController locationDataController;


    public IKLocationConfig locationPrototype;
    public IKMapConfig mapPrototype;
    public IKContentConfig contentPrototype;

    public String centralItem;             // which item is initially shown in the middle

    public boolean hidesNavigationBar;      // should the navigation bar be shown / hidden
    public MapNameMapping mapNameMapping;

    public  boolean startsInTwoDMode;       // wether view starts in 2D mode

    public DKDataArray contentDataArray;

    /**
     * rightItems is first nulled and then replaced by an empty list, so a default-built config
     * always has a list. centralItem, mapNameMapping and contentDataArray keep their null
     * defaults, and hidesNavigationBar stays false.
     */
    public IKEngineViewConfig() {
        sceneName = null;
        this.rightItems = null;

        this.contentDataController = null ;
        this.locationDataController = null ;

        this.locationPrototype = null;
        this.mapPrototype = null;
        this.contentPrototype = null;

        startsInTwoDMode = false;

        rightItems = new ArrayList<>();
    }


    protected IKEngineViewConfig(IKEngineViewConfig otherConfig) {
        super(otherConfig);

        sceneName = otherConfig.sceneName;
        centralItem = otherConfig.centralItem;

        // clone makes a new list holding the same String elements, which is enough because strings
        // are immutable. The source must have a non-null rightItems, and the cast is unchecked.
        rightItems = (ArrayList<String>) otherConfig.rightItems.clone();
        contentDataController = otherConfig.contentDataController == null ? null : otherConfig.contentDataController.deepCopy();
        hidesNavigationBar = otherConfig.hidesNavigationBar;
        locationDataController = otherConfig.locationDataController == null ? null : otherConfig.locationDataController.deepCopy();
        mapNameMapping = otherConfig.mapNameMapping == null ? null : otherConfig.mapNameMapping.deepCopy();

        startsInTwoDMode = otherConfig.startsInTwoDMode;

        if (otherConfig.contentDataArray != null) {contentDataArray = otherConfig.contentDataArray.deepCopy();}

        if (otherConfig.locationPrototype != null) {locationPrototype = otherConfig.locationPrototype.deepCopy();}
        if (otherConfig.mapPrototype != null) {mapPrototype = otherConfig.mapPrototype.deepCopy();}
        if (otherConfig.contentPrototype != null) {contentPrototype = otherConfig.contentPrototype.deepCopy();}
    }


    public IKEngineViewConfig deepCopy() {
        return new IKEngineViewConfig(this);
    }
    
    @Override
    public Fragment instantiate(Context context) {

        // The fragment is constructed directly rather than through Fragment.instantiate.
        Fragment fragment = new MapViewController();

        final Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);

        return fragment;
    }



}

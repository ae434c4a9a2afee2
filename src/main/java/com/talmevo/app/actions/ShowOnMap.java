/*
 * Collects map locations for a data object and, when given, the objects of a fetched data array,
 * then opens a map. Tdom locations win, and the in-app map is shown. Only if there are none does
 * it gather geo locations for the system map. When neither kind is found, nothing is opened.
 */
package com.talmevo.app.actions;

import android.view.View;

import com.talmevo.app.activities.MainActivity;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.TdomLoc;

import java.util.ArrayList;
import java.util.List;

public class ShowOnMap extends IAction {

    @Override
    public void process(Action action, View sender, DKDataObject object, DKDataArray dataArray) {

        List<DKDataObject> dataObjects = new ArrayList<DKDataObject>();

        if (object != null) {
            dataObjects.add(object);
        }
        if (dataArray != null) {
            // The array is bound to the object before fetching, so its contents depend on that
            // object.
            dataArray.setDataObject(object);
            dataArray.fetch();
            for (DKDataObject dataObject : dataArray) {
                dataObjects.add(dataObject);
            }
        }

        List<DKDataObject> locations = new ArrayList<DKDataObject>();

        for (DKDataObject dataObject: dataObjects) {
            TdomLoc tdomLoc = (TdomLoc) dataObject.valueForKeyPath("tdom_loc");
            if (tdomLoc != null) {
                locations.add(tdomLoc);
            }
            // Both the single key and the list key are read, so one object can contribute several
            // locations.
            List<TdomLoc> tdomLocs = (List<TdomLoc>) dataObject.valueForKeyPath("tdom_locs");
            if (tdomLocs != null) {
                locations.addAll(tdomLocs);
            }
        }

        if (locations.isEmpty()) {
            for (DKDataObject dataObject : dataObjects) {
                GeoLoc geoLoc = (GeoLoc) dataObject.valueForKeyPath("geo_loc");
                if (geoLoc != null) {
                    locations.add(geoLoc);
                }
                List<GeoLoc> geoLocs = (List<GeoLoc>) dataObject.valueForKeyPath("geo_locs");
                if (geoLocs != null) {
                    locations.addAll(geoLocs);
                }
            }
            // If no geo locations are found either, no map is opened.
            if (!locations.isEmpty()) {
                ((MainActivity) sender.getContext()).showOnSystemMap(locations);
            }
        } else {
            ((MainActivity) sender.getContext()).showOnMap(locations);
        }

    }
}

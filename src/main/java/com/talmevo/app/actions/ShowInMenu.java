/*
 * Works like PresentViewController: it looks up the view configuration named by the action, fills
 * it with the data object or its relation and the data array, builds the fragment and posts it on
 * the bus. Unlike PresentViewController, the push event also carries the activity's current menu
 * tab index, and no PDF or HTML extras are copied.
 */
package com.talmevo.app.actions;

import android.app.Fragment;
import android.view.View;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.app.interfaceKit.IKViewConfig;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

public class ShowInMenu extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        // Find viewController
        AppDelegate parentActivity = (AppDelegate) view.getContext(); // TODO: Might not always be the AppDelegate!
        IKViewConfig viewConfig = null;
        if (parentActivity != null) {
            App app = (App) parentActivity.getApplication();
            viewConfig = app.getViewConfig(action.viewControllerId);
        }
        // Set data
        if (dataObject != null) {
            // If relation present, load relation value
            if(action.dataObject != null && action.dataObject.relation != null && !action.dataObject.relation.isEmpty()) {
                try {
                    // Same reflection rule as PresentViewController: relation "venue" calls
                    // getVenue, and any failure is rethrown unchecked.
                    Method method = dataObject.getClass().getMethod("get" + StringUtils.capitalize(action.dataObject.relation));
                    dataObject = (DKDataObject)method.invoke(dataObject);
                }  catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            viewConfig.setDataObject(dataObject);
        }
        // Set internDataArray
        if(dataArray != null) {
            viewConfig.setInternDataArray(dataArray);
        }
        // Create View
        Fragment nextFragment = viewConfig.instantiate(view.getContext());
        // Send to next View in the menu tab
        BusProvider.getInstance().post(new PushEvent(nextFragment, parentActivity.getMenuTabIndex()));
    }
}

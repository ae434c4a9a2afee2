/*
 * Pushes a new screen described by the view configuration the action names. The config is looked
 * up in the App by the action's viewControllerId. It is then filled with the data object or one of
 * its relations, the data array, and any PDF or HTML settings from the action. Finally the config
 * builds the fragment, which is posted on the bus as a push event. All these setters change the
 * config in place, so they must run before instantiate.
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
import com.talmevo.app.interfaceKit.IGPdfViewConfig;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

public class PresentViewController extends IAction {

    @Override
    public void process(Action action, View view, DKDataObject dataObject, DKDataArray dataArray) {
        // Find viewController
        AppDelegate parentActivity = (AppDelegate) view.getContext();
        App app = (App) parentActivity.getApplication();
        IKViewConfig viewConfig = app.getViewConfig(action.viewControllerId);
        // Set data
        if (dataObject != null) {
            // If relation present, load relation value
            if(action.dataObject != null && action.dataObject.relation != null && !action.dataObject.relation.isEmpty()) {
                try {
                    // The relation name becomes a getter name, so "venue" calls getVenue by
                    // reflection. A missing getter, a failing call or a result that is not a
                    // DKDataObject is rethrown as a RuntimeException.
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
        // Add some extras
        addActionExtras(action, viewConfig);
        // Create View
        Fragment nextFragment = viewConfig.instantiate(view.getContext());
        // Send to next View
        BusProvider.getInstance().post(new PushEvent(nextFragment));
    }

    /**
     * PDF configs receive all three PDF fields, even null ones. HTML configs take the URL when
     * present and only otherwise the snippet, so a set URL wins over a snippet. Other config types
     * are left unchanged.
     */
    private void addActionExtras(Action action, IKViewConfig viewConfig) {
        if (viewConfig instanceof IGPdfViewConfig) {
            IGPdfViewConfig pdfViewConfig = (IGPdfViewConfig) viewConfig;
            pdfViewConfig.pdfAttachmentsGroup = action.pdfAttachmentsGroup;
            pdfViewConfig.localizedPdfUrl = action.localizedPdfUrl;
            pdfViewConfig.pdfUrl = action.pdfUrl;
        } else if (viewConfig instanceof IKHtmlViewConfig) {
            if (action.htmlUrl != null) {
                ((IKHtmlViewConfig) viewConfig).htmlUrl = action.htmlUrl;
            } else if (action.htmlSnippet != null) {
                ((IKHtmlViewConfig) viewConfig).htmlSnippet = action.htmlSnippet;
            }
        }
    }

}

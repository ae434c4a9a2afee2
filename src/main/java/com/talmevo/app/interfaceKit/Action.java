package com.talmevo.app.interfaceKit;

import android.view.View;

import com.talmevo.app.actions.IAction;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;

import org.apache.commons.lang.StringUtils;

/**
 * Each control can trigger an action for which some properties can be set in the Action object. The
 * Action class corresponds to a class in the package com.talmevo.app.actions. For an
 * Action class to be triggered by a control, the name of the class must be the capitalized value
 * of the method member variable. That is, if method is "segue", then the corresponding class is
 * com.talmevo.app.actions.Segue.
 *
 */

public class Action extends IKConfig {

    private static String actionPackage = "com.talmevo.app.actions.";

    public String method = null;                    /* name of the action class: lowercase */
    public String viewControllerId = null;          /* id of the view controller in context */
    public String presentationStyle = null;         /* screenOverScreen | modalOverContext | modalOverFullscreen */
    public DataObject dataObject;
    public String title = null;                     /* title that should be displayed if any */
    public String htmlUrl = null;                   /* url of the html page that should be displayed */
    public String htmlSnippet = null;               /* html snippet that should be displayed */
    public String link = null;                      /* for application links */
    public String checkFax = null;                  /* regex to check a fax number */
    public String pdfAttachmentsGroup = null;
    public String pdfUrl = null;                    /* url of the pdf file */
    public String localizedPdfUrl = null;
    public Boolean hidesAddToAddressBook = false;   /* should an option be offered to add contact to address book */

    public Action() {}

    /**
     * Copy constructor.
     * @param other: The object to be copied.
     */
    protected Action(Action other) {
        // Strings are shared, but dataObject is deep-copied so the copies do not share a mutable
        // DataObject.
        super(other);
        this.method = other.method;
        this.viewControllerId = other.viewControllerId;
        this.presentationStyle = other.presentationStyle;
        if (other.dataObject != null) {
            this.dataObject = other.dataObject.deepCopy();
        }
        this.title = other.title;
        this.htmlUrl = other.htmlUrl;
        this.htmlSnippet = other.htmlSnippet;
        this.link = other.link;
        this.checkFax = other.checkFax;
        this.pdfAttachmentsGroup = other.pdfAttachmentsGroup;
        this.pdfUrl = other.pdfUrl;
        this.localizedPdfUrl = other.localizedPdfUrl;
        this.hidesAddToAddressBook = other.hidesAddToAddressBook;
    }

    /**
     * Simplest method to trigger the Action.
     * @param source: The view that initiated the Action and for which actions should be performed.
     * @param dataObject: The object for which the Action was triggered.
     */
    public void process(View source, DKDataObject dataObject) {
        this.process(source, dataObject, null);
    }

    /**
     * Method to trigger the Action.
     * @param source: The view that initiated the Action and for which actions should be performed.
     * @param dataObject: The object for which the Action was triggered.
     * @param pdfAttachments: The array containing the object that can be shown as a pdf (or null).
     */
    public void process(View source, DKDataObject dataObject, DKDataArray pdfAttachments) {
        // A null or empty method makes the action do nothing.
        if (this.method != null && this.method.length() != 0) {
            try {
                // The method "segue" resolves to com.talmevo.app.actions.Segue; the class
                // needs a public no-argument constructor and must implement IAction.
                Class actionClass = Class.forName(actionPackage + StringUtils.capitalize(method));
                IAction action = (IAction)actionClass.newInstance();
                action.setLink(this.link);
                action.process(this, source, dataObject, pdfAttachments);
            } catch (Exception exception) {
                // Any failure in lookup, instantiation, the cast or the action itself is rethrown
                // unchecked, so a bad method name crashes the caller instead of being ignored.
                throw new RuntimeException(exception);
            }
        }
    }

    /**
     * Do a deep copy of this object.
     * @return A new object that has the same structure as this object.
     */
    @Override
    public Action deepCopy() { 
        return new Action(this);
    }

}

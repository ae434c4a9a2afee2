/*
 * Base for screen configurations that can turn themselves into a Fragment. It holds the JSON class
 * name, a title and a DataObject description. init() resolves that description into
 * internDataObject once. setDataObject clears the resolved state, resolves again and records the
 * id and entity name. Subclasses supply instantiate and deepCopy.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.talmevo.app.dataKit.DKDataObject;

public abstract class IKViewConfig extends IKConfig {

  protected static final String MODELS_PACKAGE = "com.talmevo.models.";

  /**
   * Bound to the JSON key "class", which cannot be a Java field name.
   */
  @SerializedName("class")
  public String clazz;

  public String title;
  public DataObject dataObject;

  private boolean isInitialized = false;

  protected IKViewConfig() {
  }

  public IKViewConfig(IKViewConfig other) {
    super(other);
    this.clazz = other.clazz;
    this.title = other.title;
    if (other.dataObject != null) {
      this.dataObject = other.dataObject.deepCopy();
    }
    // A copy starts unresolved, so its first init() resolves the copied description for itself.
    isInitialized = false;
  }

  protected void init() {
    if (isInitialized) {
      return;
    }

    if (dataObject != null) {
      // With no entityName and a non-empty relation, the relation is followed as a key path from
      // the current object. For example, relation "author" on an article yields the article's
      // author. Otherwise getDKDataObject builds the object from the description.
      if (internDataObject != null && (dataObject.entityName == null || dataObject.entityName.isEmpty()) && dataObject.relation != null && !dataObject.relation.isEmpty()) {
        internDataObject = (DKDataObject) internDataObject.valueForKeyPath(dataObject.relation);
      } else {
        internDataObject = dataObject.getDKDataObject();
      }
    }
    isInitialized = true;
  }

  public void setDataObject(DKDataObject dataObject) {
    // Set before init() runs, so a relation is resolved from the object passed in rather than from
    // an earlier one.
    internDataObject = dataObject;
    isInitialized = false;
    init();
    if (internDataObject != null) {
      dataObjectId = internDataObject.getId();
      dataObjectEntity = internDataObject.getEntityNameWithPackage();
    }
  }

  public abstract Fragment instantiate(Context context);

  public abstract IKViewConfig deepCopy();
}

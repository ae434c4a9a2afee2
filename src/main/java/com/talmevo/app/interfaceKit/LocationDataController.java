/*
 * Carries no state of its own; the copy constructor and deepCopy give a new, empty
 * GlobalParcelable instance.
 */
package com.talmevo.app.interfaceKit;

import de.bellavo.android.util.GlobalParcelable;

public class LocationDataController extends GlobalParcelable implements DeepCopyable<LocationDataController> {

  public LocationDataController() {
  }

  public LocationDataController(LocationDataController other) {

  }

  @Override
  public LocationDataController deepCopy() {
    return new LocationDataController(this);
  }
}

/*
 * Top-level settings: the root view controller id, the view controller and routing id tables, a
 * favourites flag and the account settings. The copy constructor deep-copies each nested object
 * that is present. The getters return the stored references, so callers that change nested objects
 * change this instance.
 */
package com.talmevo.app.interfaceKit;

public class RootElement implements DeepCopyable<RootElement> {
  public String RootViewControllerId;
  /**
   * Each field has the same name as its type; in an expression the bare name refers to the field,
   * so static members of these types must be reached through the qualified type name.
   */
  public ViewControllerIDs ViewControllerIDs;
  public RoutingIDs RoutingIDs;
  public boolean starFavorite;
  public AccountSettings AccountSettings; // User App Settings


  public RootElement() {
    super();
  }

  public RootElement(RootElement other) {
    this.RootViewControllerId = other.RootViewControllerId;

    if (other.ViewControllerIDs != null) {
      // Each nested object is deep-copied only when present, so a missing table stays null in the
      // copy.
      this.ViewControllerIDs = other.ViewControllerIDs.deepCopy();
    }

    if (other.RoutingIDs != null) {
      this.RoutingIDs = other.RoutingIDs.deepCopy();
    }
    this.starFavorite = other.starFavorite;

    if (other.AccountSettings != null) {
      this.AccountSettings = other.AccountSettings.deepCopy();
    }
  }

  @Override
  public RootElement deepCopy() {
    return new RootElement(this);
  }

  public String getRootViewControllerId() {
    return RootViewControllerId;
  }

  public ViewControllerIDs getViewControllerIDs() {
    return ViewControllerIDs;
  }

  public RoutingIDs getRoutingIDs() {
    return RoutingIDs;
  }

  public boolean getStarFavorite() {
    return starFavorite;
  }

  public AccountSettings getAccountSettings() {
    return AccountSettings;
  }
}

/*
 * Configures a web app screen whose page address comes from the app's web app base URL and a path
 * template. instantiate computes htmlUrl and then hands this config to an IKWebAppViewController
 * as the "config" parcelable. webAppPath removes one leading slash, fills in :inside_id from the
 * data object, adds the locale prefix and makes sure there is a layout=mobile query parameter.
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.fragments.IKWebAppViewController;
import com.talmevo.app.util.Helper;

public class IKWebAppViewConfig extends IKHtmlViewConfig {

  public String path = null;

  public IKWebAppViewConfig() {
  }

  protected IKWebAppViewConfig(IKWebAppViewConfig other) {
    super(other);
    this.path = other.path;
  }

  @Override
  public Fragment instantiate(Context context) {
    Fragment webApp;

    webApp = new IKWebAppViewController();
    // htmlUrl is set before this object goes into the arguments, so the parcelled config already
    // carries it.
    htmlUrl = constructHtmlUrl();

    Bundle args = new Bundle();
    args.putParcelable("config", this);
    webApp.setArguments(args);
    return webApp;
  }

  @Override
  public IKWebAppViewConfig deepCopy() {
    return new IKWebAppViewConfig(this);
  }

  private String constructHtmlUrl() {
    return Configurator.getInstance().webAppUrl() + "/" + webAppPath();
  }

  public String webAppPath() {
    String path = this.path;

    // Only a path longer than one character loses its slash: "/news" becomes "news", and "/" on
    // its own stays "/".
    if (path.length() > 1 && path.startsWith("/")) {
      path = path.substring(1);
    }

    if (path.contains(":inside_id")) {
      String insideId = null;
      if (internDataObject != null) {
        insideId = (String) internDataObject.valueForKeyPath("inside_id");
      }
      if (insideId != null) {
        path = path.replace(":inside_id", insideId);
      } else {
        // A path that needs an inside_id cannot be built without a data object supplying one, so
        // this throws instead of returning a partial path.
        throw new AssertionError(String.format("ERROR - tied to resolve path: %s without dataObject", this.path));
      }
    }

    String locale = Helper.usedLocaleIdentifier();
    String startsWithLocale = locale + "/";
    // If the locale were "de", "news" would become "de/news", and a path that already starts with
    // "de/" is left unchanged.
    if (!path.startsWith(startsWithLocale)) {
      path = startsWithLocale + path;
    }
    if (!path.contains("layout=mobile")) {
      // The Uri builder adds "?layout=mobile", or "&layout=mobile" if the path already has a
      // query. The check above looks at the whole string, not just the query.
      Uri.Builder builder = Uri.parse(path).buildUpon();
      builder.appendQueryParameter("layout", "mobile");
      path = builder.build().toString();
    }

    return path;
  }
}

/*
 * Intercepts links clicked inside a WebView and routes them. tel: opens the dialer and mailto:
 * opens a send intent. An http or https link is checked in turn as a share-server permalink, then
 * as a path naming an app data object, then as a web-app page to reload in mobile layout with
 * login headers. Any other URL returns false, so the WebView loads it itself.
 */
package com.talmevo.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import org.modeshape.common.text.Inflector;
import com.talmevo.app.util.LOG;

import de.bellavo.android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class CustomWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LOG.info("OVERRIDE: %s", url);
        boolean overridden = false;
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            view.getContext().startActivity(intent);
            overridden = true;
        } else if (url.startsWith("mailto:")) {
            Intent intent= new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            Uri data = Uri.parse(url);
            intent.setData(data);
            view.getContext().startActivity(intent);
            overridden = true;
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			// The data-object lookup runs for every http link, even permalinks, but a permalink
			// wins over a matching data object.
			DKDataObject dataObject = dataObjectForWebAppUrl(url);
			
			if (isPermalink(url)) {
				// The permalink passed on is everything after the configured ShareServer string,
				// for example "/p/abc". The context is cast to AppDelegate, so the WebView must
				// live in an activity that implements it.
				String perma = StringUtils.substringAfter(url,Configurator.getInstance().getConfigurationValueStringForKey("ShareServer"));
				((AppDelegate)view.getContext()).showPermalink(perma);
				overridden = true;
			} else if (dataObject != null) {
                ((AppDelegate)view.getContext()).showDataObject(dataObject);
                overridden = true;
			} else if (isWebAppURL(url)) {
                loadMobileCompatibleUrl(view, url);
                overridden = true;
			}
		}
		
		return overridden;
	}

    private void loadMobileCompatibleUrl(WebView webView, String url) {
        Map<String, String> headers = new HashMap<String, String>();
        // Auth headers are added only for a logged-in account; a missing credential field becomes
        // an empty string through optString.
        if (ACAccountCentral.getInstance().isLoggedIn()) {
            JSONObject credentials = ACAccountCentral.getInstance().credentials();
            String clientID = credentials.optString("client_id");
            String token = credentials.optString("token");
            headers.put("authentication-client", clientID);
            headers.put("authentication-token", token);
        }
        // Adds layout=mobile only when the URL lacks it, so repeated loads don't stack the
        // parameter. For example, "page?x=1" becomes "page?x=1&layout=mobile".
        if (!url.contains("layout=mobile")) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("layout", "mobile");
            url = builder.build().toString();
        }
        webView.loadUrl(url, headers);
    }

	private boolean isWebAppURL(String urlString) {
		String webAppUrl = Configurator.getInstance().webAppUrl();
		// An unset or empty web-app URL means no link counts as a web-app page.
		return webAppUrl != null && webAppUrl.length() > 0 && urlString.startsWith(webAppUrl);
	}
	
	private boolean isPermalink(String urlString) {
		String shareHost = Configurator.getInstance().getConfigurationValueStringForKey("ShareServer");
		return urlString.contains(shareHost + "/p/");
	}
	
	public DKDataObject dataObjectForWebAppUrl (String webAppUrl) {
		Log.d(webAppUrl);
		// StringUtils.split drops empty tokens, so the last two segments give the entity and the
		// id. For example, ".../events/42" singularizes "events" to "event", camel-cases it to
		// "Event" and looks up id "42". A query string stays attached to the last segment.
		String[] components = StringUtils.split(webAppUrl, "/");
		Log.d(components.length);
		DKDataObject object = null;
        int componentsCount = components.length;
		if (componentsCount >= 2) {
		    String ultimateComponent = components[componentsCount - 1];
		    String penultimateComponent = components[componentsCount - 2];
			Inflector inflector = Inflector.getInstance(); 
			String entityName = inflector.upperCamelCase(inflector.singularize(penultimateComponent));
			object = DKDataObject.getDataObject(ultimateComponent, entityName);
		}
		
		return object;
	}

}

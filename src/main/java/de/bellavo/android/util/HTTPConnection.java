/*
 * Holds one shared HTTP session: a single lazily created instance keeps the cookies from earlier
 * requests and the most recent response. getRequest and headRequest each build a fresh client
 * whose cookie store is seeded from that list. Each runs the request with any extra headers, then
 * replaces the list with the store's contents, so cookies set by one call are sent on the next
 * until clearCookies empties it. getRequest returns the body of a 200 response as text, and
 * headRequest returns the response headers. Static helpers check connectivity and open a buffered
 * stream to a URL.
 */
package de.bellavo.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Lightweight container for connection specific values.
 */
public class HTTPConnection {
	/**
	 * Cookies carried between requests; after every executed request it is replaced by the cookie
	 * store's contents, so it holds everything the server has set so far.
	 */
	private List<Cookie> cookies = new ArrayList<Cookie>();
	/**
	 * Most recent response from either request method; it keeps the previous value when a request
	 * fails before execute returns.
	 */
	private HttpResponse httpResponse;
	
	private static HTTPConnection instance;
		
	private HTTPConnection() {}
	
	/**
	 * Created on the first call and reused afterwards, so all callers share one cookie list and
	 * one last response.
	 */
	public static HTTPConnection getInstance() {
		if(null == instance) {
			instance = new HTTPConnection();
		}

		return instance;
	}
	
	public HttpResponse getLastResponse() {
		return httpResponse;
	}
	
	/**
	 * Sends no extra headers.
	 */
	public String getRequest(Context context, Uri uri) {
		return getRequest(context, uri, new HashMap<String, String>());
	}

	/**
	 * Returns the body only for status 200 with an entity; any other status, or a URI, protocol or
	 * I/O failure, yields the empty string, and getLastResponse then shows the status if execute
	 * returned.
	 */
	public String getRequest(Context context, Uri uri, HashMap<String, String> headParameters) {
		String result = "";
		InputStream inputStream = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext ctx = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		// Registering the store in the context makes the client send cookies from it and write
		// cookies from the response back into it.
		ctx.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// add each stored cookie to the store
		for(Cookie c : cookies) cookieStore.addCookie(c);
		
		try {
			// The Android Uri is converted through its string form; a malformed string throws
			// URISyntaxException, caught below.
			HttpGet httpGet = new HttpGet(new URI(uri.toString()));
						
			for(String parameterName: headParameters.keySet()) {
				httpGet.addHeader(parameterName, headParameters.get(parameterName));
			}
			
			httpResponse = httpClient.execute(httpGet, ctx);
			// Taken before the status check, so cookies from non-200 responses are kept as well.
			cookies = cookieStore.getCookies();
			
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			final HttpEntity responseEntity = httpResponse.getEntity();
			
			if(statusCode == HttpStatus.SC_OK && responseEntity != null) {
				inputStream = responseEntity.getContent();
				result = inputStreamToString(inputStream);
			}
		} catch (ClientProtocolException e) {
			Log.e(e);
		} catch (IOException e) {
			Log.e(e);
		} catch (URISyntaxException e) {
			Log.e(e);
		} finally {
			// Closing here also covers a read of the body that threw partway through.
			if(inputStream != null) {
				try{
					inputStream.close();
				}catch(IOException squish){Log.e(squish);}
			}
		}
		
		return result;
	}
	
	/**
	 * Sends a HEAD request with the given headers and returns all response headers, or null if
	 * anything throws; cookies are carried over the same way as in getRequest.
	 */
	public Header [] headRequest(Uri uri, HashMap<String, String> headParameters) {

		Header[] resultHeaders = null;

		InputStream inputStream = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext ctx = new BasicHttpContext();
		CookieStore cookieStore = new BasicCookieStore();
		ctx.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// add each stored cookie to the store
		for(Cookie c : cookies) cookieStore.addCookie(c);
		
		try {
			HttpHead head = new HttpHead(new URI(uri.toString()));
						
			for(String parameterName: headParameters.keySet()) {
				head.addHeader(parameterName, headParameters.get(parameterName));
			}
			
			httpResponse = httpClient.execute(head, ctx);
			cookies = cookieStore.getCookies();
			
			resultHeaders = httpResponse.getAllHeaders();
		} catch (Exception e) {
			Log.e(e);
		} finally {
			if(inputStream != null) {
				try{
					inputStream.close();
				}catch(IOException squish){Log.e(squish);}
			}
		}
		
		return resultHeaders;
	}

	/**
	 * Appends a newline after every line read, so a non-empty result always ends with one and CR
	 * LF endings become LF, e.g. "a\r\nb" becomes "a\nb\n"; bytes are decoded with the platform
	 * default charset.
	 */
	private static String inputStreamToString(InputStream is) throws IOException {
		String line = "";
		StringBuilder total = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		while ((line = rd.readLine()) != null) {
			total.append(line).append("\n");
		}
		
		rd.close();

		return total.toString();
	}
	
	/**
	 * Returns false without the ACCESS_NETWORK_STATE permission instead of querying; otherwise
	 * true only when an active network exists and is connected or connecting.
	 */
	public static boolean isOnline(Context c) {
		boolean connected = false;

		if(PackageManager.PERMISSION_GRANTED == c
				.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)) {
			ConnectivityManager cm =
		        (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

			connected = (null != cm.getActiveNetworkInfo() &&
					cm.getActiveNetworkInfo().isConnectedOrConnecting());
		}

        return connected;
	}
	
	/**
	 * Later requests start with no cookies; the last response is kept.
	 */
	public void clearCookies() {
		cookies = new ArrayList<Cookie>();
	}
	
	/**
	 * Get InputStream pointing to the network content.
	 */
	public static InputStream getStreamFromNetwork(URI uri) throws IOException {
		// Opens a plain URLConnection, so none of the stored cookies are sent, and the caller must
		// close the returned stream.
		URL url = uri.toURL();
		URLConnection conn = url.openConnection();
		final int BUFFER_SIZE=1024;
		InputStream imageIn = new BufferedInputStream( conn.getInputStream(), BUFFER_SIZE);
		return new FlushedInputStream(imageIn);
	}
}

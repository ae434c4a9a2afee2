/*
 * Sends sign-up, login and reservation-list requests to the login API with OkHttp, and reports
 * each outcome to the caller's Handler. signUp and logIn post JSON bodies. getReservations sends a
 * GET with the stored client id and token as headers. All three go through executeRequest, which
 * runs the call asynchronously and always delivers a JSONObject in the Message's obj field.
 * Endpoint URLs are built by appending a path to a base URL read once, when the class loads.
 */
package com.talmevo.app.dataKit;

import android.os.Handler;
import android.os.Message;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.config.Configurator;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DKLoginApiClient {
    /**
     * Read once at class load, so a later change to Configurator's login URL does not reach this
     * client. Paths are appended with no separator, so the base must end in a slash for "tokens"
     * to become its own path segment.
     */
    private static final String URL_STRING = Configurator.getInstance().loginApiUrl();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    OkHttpClient client = new OkHttpClient();

    public void signUp(JSONObject json, final Handler handler) {
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request request = new Request.Builder()
                .url(url("registrations"))
                .post(body)
                .build();

        executeRequest(request, handler);
    }

    public void logIn(ACAccountCentral.Credentials credentials, final Handler handler) {
        RequestBody body = RequestBody.create(JSON, credentials.toString());
        Request request = new Request.Builder()
                .url(url("tokens"))
                .post(body)
                .build();

        executeRequest(request, handler);
    }

    public void getReservations(final Handler handler) {
        // optString gives an empty string for a missing key, so without stored credentials the
        // headers are still sent, just empty.
        JSONObject credentials = ACAccountCentral.getInstance().credentials();
        String clientID = credentials.optString("client_id");
        String token = credentials.optString("token");

        // No method is set on the builder, so this request is a GET.
        Request request = new Request.Builder()
                .url(url("reservations"))
                .header("Authentication-Client", clientID)
                .header("Authentication-Token", token)
                .build();

        executeRequest(request, handler);
    }

    /*
    PRIVATE METHODS
     */
    private void executeRequest(Request request, final Handler handler) {
        // Asynchronous; a network failure reaches the handler as an error in the server's own
        // form, so callers learn of it as of any other failed request.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                try {
                    msg.obj = new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("detail", "Couldn't reach the server")));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Starts empty so that a body which is not valid JSON still reaches the handler,
                // as an object with no keys. The HTTP status is not looked at, so an error reply
                // arrives only as whatever JSON its body holds.
                JSONObject json = new JSONObject();
                // string() reads the whole body into memory and closes it.
                String body = response.body().string();
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                //Parse to the Object and push to handler.
                Message msg = new Message();
                msg.obj = json;
                // This callback runs on an OkHttp worker thread, and sendMessage passes the result
                // to the handler's own thread.
                handler.sendMessage(msg);
            }
        });
    }

    private URL url(String path){
        // If the joined address is malformed, the stack trace is logged and null is returned.
        URL url = null;
        try {
            path = URL_STRING + path;
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}

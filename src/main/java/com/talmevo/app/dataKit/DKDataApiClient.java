/*
 * Sends reservation requests for a data object to the data API and feeds each reply back into that
 * object. Each public call builds a DKApiRequest for the object's "reservation" URL. When a user
 * is logged in, it adds login headers, then runs the request in an AsyncTask. The reply arrives
 * later on the main thread through refreshWithData, so these methods return before the request
 * finishes.
 */
package com.talmevo.app.dataKit;

import android.os.AsyncTask;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.config.Configurator;

import de.bellavo.android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DKDataApiClient {

    /**
     * Read once, when the class loads, and shared by every client instance.
     */
    private static final String urlString = Configurator.getInstance().dataApiUrl();

    public void get(DKDataObject dataObject) {
        DKApiRequest request = new DKApiRequest(dataApiUrl(dataObject, "reservation"), "GET");
        executeRequest(dataObject, request);
    }

    public void reserve(DKDataObject dataObject) {
        DKApiRequest request = new DKApiRequest(dataApiUrl(dataObject, "reservation"), "POST");
        request.setPostMessage(groupReservationBody(dataObject));
        executeRequest(dataObject, request);
    }

    public void cancelReservation(DKDataObject dataObject) {
        DKApiRequest request = new DKApiRequest(dataApiUrl(dataObject, "reservation"), "DELETE");
        request.setPostMessage(groupReservationBody(dataObject));
        executeRequest(dataObject, request);
        
        //To sync reservations
        request = new DKApiRequest(dataApiUrl(dataObject, "reservation"), "GET");
        // The DELETE and this GET run as separate tasks, each refreshing the object with its own
        // reply.
        executeRequest(dataObject, request);

    }

    private JSONObject groupReservationBody(DKDataObject dataObject) {
        JSONObject body = new JSONObject();
        try {
            // The object's database id identifies the event being reserved or released.
            body.put("event_id", dataObject._db_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private void executeRequest(DKDataObject dataObject, DKApiRequest request) {
        if (ACAccountCentral.getInstance().isLoggedIn()) {
            JSONObject cred = ACAccountCentral.getInstance().credentials();
            // optString yields an empty string for a missing field, so both headers are still set.
            String clientID = cred.optString("client_id");
            String token = cred.optString("token");

            request.setHeader("Authentication-Client", clientID);
            request.setHeader("Authentication-Token", token);
        }

        // Runs the request off the main thread. AsyncTask.execute itself must be called from the
        // main thread.
        new DKApiRequestTask(dataObject).execute(request);
    }

    private URL dataApiUrl(DKDataObject dataObject, String... paths) {
        URL dataApiUrl = null;
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(urlString);
            // The instance path is appended directly, then each segment after a slash, so base B,
            // instance path P and "reservation" give "BP/reservation".
            urlBuilder.append(dataObject.apiInstancePath());

            for (String path : paths) {
                urlBuilder.append("/");
                urlBuilder.append(path);
            }
            dataApiUrl = new URL(urlBuilder.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Null when the assembled text is not a valid URL.
        return dataApiUrl;
    }

    private class DKApiRequestTask extends AsyncTask<DKApiRequest, Void, JSONObject> {

        private DKDataObject dataObject;

        public DKApiRequestTask(DKDataObject dataObject) {
            this.dataObject = dataObject;
        }

        @Override
        protected JSONObject doInBackground(DKApiRequest... request) {
            JSONObject response;
            try {
                response = request[0].execute();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(e);
                // A failed request still reaches onPostExecute, carrying an empty object.
                response = new JSONObject();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the main thread, so the data object is updated there.
            dataObject.refreshWithData(result, true);
        }
    }
}

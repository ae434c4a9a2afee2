/*
 * Central account access point: a lazily created singleton that forwards login, logout, sign-up,
 * login state and credentials to an AccountInterface implementation, which getInstance sets to
 * RemoteAccount. It also keeps a local set of reservations in the "reservation.prefs" shared
 * preferences, keyed by a data object's _db_id. updateLocalReservations asks DKLoginApiClient for
 * the server's reservations through a Handler callback. On a reply without errors it clears the
 * stored set, hands the returned data array to a DKDataArray and posts a RefreshCalendarEvent on
 * the bus.
 */
package com.talmevo.app.Account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talmevo.app.App;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshCalendarEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKLoginApiClient;

import de.bellavo.android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACAccountCentral {
    private static ACAccountCentral instance = null;
    private AccountInterface account;

    /**
     * The instance and its account are created together on the first call, so every later call
     * reaches the same RemoteAccount.
     */
    public static ACAccountCentral getInstance() {
        if (instance == null) {
            instance = new ACAccountCentral();
            instance.account = new RemoteAccount();
        }
        return instance;
    }

    public void logIn(String uname, String password, final LoginListener listener) {
        account.logIn(uname, password, listener);
    }

    public void logOut(final LogoutListener listener) {
        account.logOut(listener);
    }

    public boolean isLoggedIn() {
        return account.isLoggedIn();
    }

    public JSONObject credentials() {
        return account.credentials();
    }

    public void signUp(JSONObject params, SignUpListener signUpListener, LoginListener loginListener) {
        account.signUp(params, signUpListener, loginListener);
    }

    /**
     * The value stored is the object's simple class name; reserving the same _db_id again
     * overwrites the entry instead of adding a second one.
     */
    public void createLocalReservation(DKDataObject e) {
        SharedPreferences prefs = getReservationPrefs();
        prefs.edit().putString(e._db_id(), e.getClass().getSimpleName()).apply();
    }

    public void deleteLocalReservation(DKDataObject e) {
        SharedPreferences prefs = getReservationPrefs();
        prefs.edit().remove(e._db_id()).apply();
    }

    /**
     * Only the presence of the _db_id key counts; the stored class name is not compared.
     */
    public boolean isDataObjectReserved(DKDataObject e) {
        SharedPreferences prefs = getReservationPrefs();
        return prefs.contains(e._db_id());
    }

    /**
     * Fetches the reservations from the server and replaces the locally stored ones.
     */
    public void updateLocalReservations() {
        DKLoginApiClient client = new DKLoginApiClient();
        // A Handler built this way is bound to the calling thread's Looper, so this method has to
        // run on a thread that has one, such as the main thread where App.onCreate calls it.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                try {
                    JSONObject response = (JSONObject) message.obj;
                    JSONArray errors = response.optJSONArray("errors");
                    // On a reply that carries errors, their detail texts are joined without
                    // separators, logged, and the stored reservations are left as they were.
                    if (errors != null && errors.length() > 0) {
                        StringBuilder errorBuilder = new StringBuilder();
                        for (int i = 0; i < errors.length(); i++) {
                            errorBuilder.append(errors.getJSONObject(i).getString("detail"));
                        }
                        Log.d(errorBuilder.toString());
                    } else {
                        // A reply without a "data" array throws JSONException here, before the
                        // clear, so the stored reservations stay unchanged.
                        JSONArray reservedEvents = response.getJSONArray("data");

                        SharedPreferences prefs = getReservationPrefs();
                        // The stored set is emptied only after a reply without errors, just before
                        // the new data is processed.
                        prefs.edit().clear().apply();

                        DKDataArray dataArray = new DKDataArray();
                        dataArray.updateFromData(reservedEvents);
                        BusProvider.getInstance().post(new RefreshCalendarEvent());

                    }
                } catch (JSONException e) {
                }
                // Returning true marks the message as handled, so the Handler's own handleMessage
                // is not called.
                return true;
            }
        });
        client.getReservations(handler);
    }

    /**
     * Every reservation method opens this same private preferences file, so they all share one key
     * space.
     */
    public SharedPreferences getReservationPrefs() {
        return App.getContext().getSharedPreferences("reservation.prefs", Context.MODE_PRIVATE);
    }

    public static interface SignUpListener {
        public void onSignUp();

        public void onSignUpFailed(String errorMessage);
    }

    public static interface LoginListener {
        public void onLoggedIn();

        public void onLoginFailed(String errorMessage);
    }

    public static interface LogoutListener {
        public void onLoggedOut();

        public void onLogoutFailed(String errorMessage);
    }

    /**
     * Redeclaring toString makes the string form part of the contract;
     * RemoteAccount.ApiCredentials returns its fields as a JSON object.
     */
    public static interface Credentials {
        public String toString();
    }

    public static interface AccountInterface {
        public void logIn(String uname, String password, final LoginListener listener);

        public void logOut(final LogoutListener listener);

        public boolean isLoggedIn();

        public JSONObject credentials();

        public void signUp(JSONObject params, SignUpListener signUpListener, LoginListener loginListener);
    }
}

/*
 * Server-backed account that keeps its login state as a "client_id" and "token" pair in the
 * "login" shared preferences. logIn sends ApiCredentials through DKLoginApiClient, and the Handler
 * callback stores the returned pair, reloads the app configurations and notifies the listener.
 * signUp posts the given parameters and, on success, chains into logIn with the same email and
 * password. parseErrors turns the server's "errors" array into one message for both replies.
 * logOut blanks the pair, which isLoggedIn then reads as logged out.
 */
package com.talmevo.app.Account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talmevo.app.App;
import com.talmevo.app.dataKit.DKLoginApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteAccount implements ACAccountCentral.AccountInterface {

    public void logIn(String uname, String password, final ACAccountCentral.LoginListener listener) {
        ApiCredentials credentials = new ApiCredentials(uname, password);
        DKLoginApiClient client = new DKLoginApiClient();
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The callback runs on the Looper of the thread that called logIn.
                SharedPreferences prefs = getLoginPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                String errorString;
                try {
                    JSONObject response = (JSONObject) message.obj;
                    // A null result means the reply carried no errors; any other value is the text
                    // passed to onLoginFailed.
                    errorString = parseErrors(response);
                    if (errorString == null) {
                        // getString throws when a key is missing, so the editor may already hold
                        // client_id when the token lookup fails; apply still runs on every path.
                        editor.putString("client_id", response.getString("client_id"));
                        editor.putString("token", response.getString("token"));
                    }
                } catch (JSONException e) {
                    errorString = "Couldn't parse server response";
                }
                editor.apply();
                // The configurations reload only on success and after apply, so the app reads the
                // new login state when it picks the config file.
                if (errorString == null) {
                    ((App)App.getContext()).loadConfigurations();
                }
                if (listener != null) {
                    if (errorString != null) {
                        listener.onLoginFailed(errorString);
                        // Returning false lets the Handler's own handleMessage run, which does
                        // nothing because it is not overridden.
                        return false;
                    }
                    listener.onLoggedIn();
                }
                return true;
            }
        });
        client.logIn(credentials, handler);
    }

    public void logOut(final ACAccountCentral.LogoutListener listener) {
        SharedPreferences prefs = getLoginPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        // The keys are set to empty strings rather than removed; isLoggedIn treats an empty value
        // the same as a missing one.
        editor.putString("client_id", "");
        editor.putString("token", "");
        editor.apply();
        ((App)App.getContext()).loadConfigurations();
        if (listener != null) {
            listener.onLoggedOut();
        }
    }

    public boolean isLoggedIn() {
        SharedPreferences prefs = getLoginPrefs();
        String clientID = prefs.getString("client_id", "");
        String token = prefs.getString("token", "");
        // Both values must be non-empty; a client_id without a token still counts as logged out.
        return clientID != null && clientID.length() > 0 && token != null && token.length() > 0;
    }

    /**
     * When logged out, both fields hold empty strings instead of being absent.
     */
    public JSONObject credentials() {
        SharedPreferences prefs = getLoginPrefs();
        JSONObject credentials = new JSONObject();
        try {
            credentials.put("client_id", prefs.getString("client_id", ""));
            credentials.put("token", prefs.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return credentials;
    }

    public void signUp(JSONObject params, final ACAccountCentral.SignUpListener signUpListener, final ACAccountCentral.LoginListener loginListener) {
        DKLoginApiClient client = new DKLoginApiClient();
        // optString returns an empty string for a missing key, so a later automatic login can be
        // sent with empty values.
        final String email = params.optString("email");
        final String password = params.optString("password");
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // This preset stays in place when parseErrors throws, for example when an error
                // entry has no "detail".
                String errorString = "Couldn't parse server response";
                try {
                    JSONObject response = (JSONObject) message.obj;
                    errorString = parseErrors(response);
                } catch (JSONException e) {
                    //ignore
                }
                // Both outcomes, and the follow-up logIn, run only when a sign-up listener was
                // given.
                if (signUpListener != null) {
                    if (errorString != null) {
                        signUpListener.onSignUpFailed(errorString);
                    } else {
                        signUpListener.onSignUp();
                        logIn(email, password, loginListener);
                    }
                }
                return false;
            }
        });
        client.signUp(params, handler);
    }

    /**
     * For errors [{"detail":"A"},{"detail":"B"}] the result is "- A\n- B\n"; a missing or empty
     * array gives null, which callers read as success.
     */
    private String parseErrors(JSONObject response) throws JSONException {
        JSONArray errors = response.optJSONArray("errors");
        String errorString = null;
        if (errors != null && errors.length() > 0) {
            StringBuilder errorBuilder = new StringBuilder();
            for (int i = 0; i < errors.length(); i++) {
                errorBuilder.append("- ");
                errorBuilder.append(errors.getJSONObject(i).getString("detail"));
                errorBuilder.append("\n");
            }
            errorString = errorBuilder.toString();
        }
        return errorString;
    }

    private SharedPreferences getLoginPrefs() {
        return App.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * A non-static inner class, so every instance holds a reference to its RemoteAccount.
     */
    public class ApiCredentials implements ACAccountCentral.Credentials {
        private final String email;
        private final String password;

        public ApiCredentials(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public String getEmail() {
            return email;
        }

        public String getPassword() {
            return password;
        }

        /**
         * Builds {"email":...,"password":...}; JSONObject escapes the values, and a put failure
         * yields a JSON object missing the fields that follow it.
         */
        public String toString() {
            JSONObject result = new JSONObject();
            try {
                result.put("email", email);
                result.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
    }
}

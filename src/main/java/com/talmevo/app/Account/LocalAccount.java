/*
 * Offline account whose only state is a boolean "isLoggedIn" flag in the "login" shared
 * preferences. logIn sets the flag and reloads the app configurations when the password matches
 * the account settings. logOut removes the flag and also reloads the configurations. credentials
 * always returns an empty JSON object, and signUp has no body.
 */
package com.talmevo.app.Account;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmevo.app.App;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.interfaceKit.AccountSettings;

import org.json.JSONObject;

public class LocalAccount implements ACAccountCentral.AccountInterface {
    private static final String LOGGED_IN = "isLoggedIn";

    public void logIn(String uname, String password, final ACAccountCentral.LoginListener listener)
    {
        // The cast needs the application context to be an App subclass, because the account
        // settings come from the parsed app config.
        App app = (App)App.getContext();
        AccountSettings settings = app.getAccountSettings();
        SharedPreferences.Editor editor = getLoginPrefs().edit();
        // The login succeeds only when the password equals the account settings' context value;
        // any other password is reported to the listener as a failed login.
        if (password.equals(settings.context)) {
            editor.putBoolean(LOGGED_IN, true);
            editor.apply();
            ((App)App.getContext()).loadConfigurations();
            if (listener != null) {
                listener.onLoggedIn();
            }
            return;
        }
        if (listener != null) {
            // The failure text is looked up through LanguageManager, so the listener receives it
            // in the current language.
            listener.onLoginFailed(LanguageManager.getInstance().getString("Log in failed"));
        }
    }

    public void logOut(final ACAccountCentral.LogoutListener listener) {
        SharedPreferences.Editor editor = getLoginPrefs().edit();
        editor.remove(LOGGED_IN);
        editor.apply();
        ((App)App.getContext()).loadConfigurations();
        if (listener != null) {
            listener.onLoggedOut();
        }
    }

    public boolean isLoggedIn() {
        // With no flag stored, for example after logOut removed it, this returns false.
        return getLoginPrefs().getBoolean(LOGGED_IN, false);
    }

    public JSONObject credentials() {
        return new JSONObject();
    }

    public void signUp(JSONObject params, ACAccountCentral.SignUpListener signUpListener, ACAccountCentral.LoginListener loginListener) {


    }

    private SharedPreferences getLoginPrefs() {
        return App.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
    }
}

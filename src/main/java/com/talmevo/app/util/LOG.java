/*
 * Logs info messages formatted with String.format under one fixed tag.
 */
package com.talmevo.app.util;

import android.util.Log;

public class LOG {

    private LOG() {

    }

    public static void info(String format, Object... arguments) {
        Log.i("GAMESCOM", String.format(format, arguments));
    }
}

/*
 * Reads and writes strings in the app-private preferences file "caltanex"; write uses apply, so
 * the value reaches disk in the background, and read returns defValue for an absent key.
 */
package com.caltanex.app.helper;

import android.content.Context;

public class SharedPreferencesHelper {
    private static final String FILE = "caltanex";

    public static void write(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String read(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }
}

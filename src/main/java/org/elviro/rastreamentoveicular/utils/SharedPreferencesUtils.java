package org.elviro.rastreamentoveicular.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences, reachable without a Context once the application has set it.
 */
public class SharedPreferencesUtils {

    private static Context context;

    public static void setContext(Context context) {
        SharedPreferencesUtils.context = context;
    }

    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}

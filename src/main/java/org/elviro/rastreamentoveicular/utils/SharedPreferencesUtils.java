package org.elviro.rastreamentoveicular.utils;

import android.content.Context;

/**
 * Holds the application context for the app's preferences; the application sets it at start.
 */
public class SharedPreferencesUtils {

    private static Context context;

    public static void setContext(Context context) {
        SharedPreferencesUtils.context = context;
    }
}

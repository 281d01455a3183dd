package org.elviro.rastreamentoveicular.utils;

import android.content.Context;

/**
 * Holds the application context for device queries.
 */
public class DeviceUtils {

    private final Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }
}

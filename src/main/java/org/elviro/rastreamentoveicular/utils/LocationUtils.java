/*
 * Names the phone's location mode from whether the GPS and network providers are on. Callers reach
 * it through one shared instance, created on the first call.
 */
package org.elviro.rastreamentoveicular.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    private static LocationUtils instance;

    /**
     * Synchronized so that two first calls at the same moment still create only one instance.
     */
    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * The phone's location mode, from the providers that are on.
     */
    public String getLocationModeName(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // For example, with GPS off and network on, the first two tests fail and the third returns
        // "Economia de bateria".
        if (gps && network) {
            return "Alta precisão";
        } else if (gps) {
            return "Somente GPS";
        } else if (network) {
            return "Economia de bateria";
        }
        return "Desativada";
    }
}

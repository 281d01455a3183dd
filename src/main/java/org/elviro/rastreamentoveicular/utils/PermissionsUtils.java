/*
 * Checks and requests the runtime permission groups the app uses, with each group keyed by one of
 * the integer request codes declared here. checkPermission reduces a group to a single yes or no
 * by treating any denied member as a denial of the whole group. requestPermission asks the system
 * for the same group and passes the code along, so the activity's result callback can tell which
 * group was answered. For each of the four declared codes, both methods list the same permissions,
 * including the storage permission that is added only below API 33.
 */
package org.elviro.rastreamentoveicular.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class PermissionsUtils {
    /**
     * These values also serve as the requestCode handed to ActivityCompat.requestPermissions, so
     * they come back in the activity's permission result callback.
     */
    public final static int REQUEST_ALL = 0;
    public final static int REQUEST_PHONE_STATE = 3;
    public final static int REQUEST_FINE_LOCATION = 2;
    public final static int REQUEST_BLUETOOTH = 4;

    /**
     * Returns false for a null context and throws a RuntimeException for any code outside the four
     * declared ones, for example 1. The phone-state and Bluetooth cases cast the context to
     * Activity, so a non-Activity context causes a ClassCastException there.
     */
    public boolean checkPermission(Context context, int requestId) throws RuntimeException {
        boolean status = false;
        Integer result = null;

        if (context == null)
            return status;

        switch (requestId) {
            case REQUEST_PHONE_STATE:
                result = ContextCompat.checkSelfPermission(((Activity) context), Manifest.permission.READ_PHONE_STATE);
                break;
            case REQUEST_ALL:
                // From API 33 the storage permission is left out of the check, which matches the
                // request sent for the same API level.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Each denied permission maps to 1, so the OR of the flags is 0 only when all
                    // are granted. For example, flags 0|1|0 give 1, which makes result PERMISSION_DENIED.
                    int reqFineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED ? 1 : 0;
                    int reqCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED ? 1 : 0;
                    int reqPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED ? 1 : 0;
                    result = (0 == (reqFineLocation | reqCoarseLocation | reqPhone)) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                } else {
                    int reqFineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED ? 1 : 0;
                    int reqCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED ? 1 : 0;
                    int reqPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED ? 1 : 0;
                    int storage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ? 1 : 0;
                    result = (0 == (reqFineLocation | reqCoarseLocation | reqPhone | storage)) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                break;
            case REQUEST_FINE_LOCATION:
                int reqFineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                int reqCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                // Both location permissions must be granted; if either one is denied, the whole
                // group counts as denied.
                result = (reqFineLocation == PackageManager.PERMISSION_DENIED || reqCoarseLocation == PackageManager.PERMISSION_DENIED) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                break;
            case REQUEST_BLUETOOTH:
                int bluetooth = ContextCompat.checkSelfPermission(((Activity) context), Manifest.permission.BLUETOOTH);
                int bluetoothAdmin = ContextCompat.checkSelfPermission(((Activity) context), Manifest.permission.BLUETOOTH_ADMIN);
                int coarseLocation = ContextCompat.checkSelfPermission(((Activity) context), Manifest.permission.ACCESS_COARSE_LOCATION);
                int fineLocation = ContextCompat.checkSelfPermission(((Activity) context), Manifest.permission.ACCESS_FINE_LOCATION);
                // Any single denial among the four makes the whole group fail.
                boolean denied = bluetooth == PackageManager.PERMISSION_DENIED || bluetoothAdmin == PackageManager.PERMISSION_DENIED;
                denied = denied || (coarseLocation == PackageManager.PERMISSION_DENIED || fineLocation == PackageManager.PERMISSION_DENIED);
                result = denied ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                break;
        }

        // The result stays null only when no case matched the code.
        if (result == null)
            throw new RuntimeException("Permissão não identificada");

        status = (result == PackageManager.PERMISSION_GRANTED);

        return status;
    }

    /**
     * Starts the system permission dialog and returns at once; the answer arrives later in the
     * activity's result callback under the code that was sent. An unknown code asks for phone
     * state and fine location under REQUEST_ALL, so the callback sees 0. Any exception, including
     * the one thrown when a null requestId is unboxed by the switch, is logged and reported to
     * Crashlytics rather than passed on.
     */
    public void requestPermission(AppCompatActivity activity, Integer requestId) {
        try {
            switch (requestId) {
                case REQUEST_ALL:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                },
                                requestId);
                        // Each branch ends with its own break, so the REQUEST_ALL case never falls
                        // through into the fine-location request.
                        break;
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestId);
                        break;
                    }
                case REQUEST_FINE_LOCATION:
                    // Android 12 and newer ignore a fine-location request without coarse.
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                            requestId);
                    break;
                case REQUEST_PHONE_STATE:
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.READ_PHONE_STATE},
                            requestId);
                    break;
                case REQUEST_BLUETOOTH:
                    // The same four permissions are requested as the Bluetooth check tests, so a
                    // later check reflects exactly this request.
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.BLUETOOTH,
                                    Manifest.permission.BLUETOOTH_ADMIN,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            requestId);
                    break;
                default:
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_ALL);
            }
        } catch (Exception ex) {
            // The error is written to the log under the tag "erro" and also recorded in
            // Crashlytics, and the method then returns normally.
            Log.e("erro", ex.getMessage(), ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}

package org.elviro.rastreamentoveicular.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;

public class TelefoneUtils {

    /**
     * The phone's IMEI, or an empty text without the READ_PHONE_STATE permission or when the
     * system does not give it.
     */
    public String getImei() {
        Context context = ApplicationUtils.getInstance().getApplicationContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from Android 8 on; before it, getDeviceId gives the IMEI.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}

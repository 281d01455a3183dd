package org.elviro.rastreamentoveicular.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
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
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}

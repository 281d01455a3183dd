package org.elviro.rastreamentoveicular.utils;

import android.app.Activity;
import android.content.Intent;

import org.elviro.rastreamentoveicular.activity.LoginActivity;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;

public class LogOffUtils {

    /**
     * Stops the smartphone tracking, removes the session and opens LoginActivity in place of the
     * screens open.
     */
    public static void fazerLogOff(Activity activity) {
        ApplicationUtils.getInstance().getServiceUtils().stopLocationService();
        new SessaoMobileDAOImpl().delete();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}

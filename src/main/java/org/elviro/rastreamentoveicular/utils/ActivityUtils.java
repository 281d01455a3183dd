/*
 * Tracks the current AppCompatActivity through the lifecycle callbacks: an activity becomes
 * current when it is created or resumed, and is cleared when it is destroyed. getAppCompatActivity
 * returns whichever is current, or null. showAlert is a static helper that uses none of this
 * state.
 */
package org.elviro.rastreamentoveicular.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Keeps the activity on screen. ApplicationUtils registers it for the activities' lifecycle.
 */
public class ActivityUtils implements Application.ActivityLifecycleCallbacks {

    /**
     * A strong reference, cleared only when this same activity is destroyed. Callers must handle
     * null.
     */
    private AppCompatActivity appCompatActivity;

    public AppCompatActivity getAppCompatActivity() {
        return appCompatActivity;
    }

    public static void showAlert(Context context, String message, String title) {
        // A null click listener means the OK button just dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    private void setCurrent(Activity activity) {
        // Activities of other types are ignored, so the previously current AppCompatActivity
        // stays.
        if (activity instanceof AppCompatActivity) {
            appCompatActivity = (AppCompatActivity) activity;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrent(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Setting it on resume as well means that going back to an earlier activity makes it
        // current again.
        setCurrent(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying an activity in the background leaves the current one untouched.
        if (activity == appCompatActivity) {
            appCompatActivity = null;
        }
    }
}

/*
 * Stand-in for Firebase Crashlytics, a crash-reporting service that cannot be reached here (it
 * needs the app's Firebase project and Google's servers). See README. Recorded exceptions go to
 * the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "recordException", throwable);
    }
}

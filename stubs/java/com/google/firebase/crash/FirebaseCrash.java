/*
 * Stand-in for Firebase Crash Reporting's FirebaseCrash (a remote reporting service, not served):
 * log() and report() write to the device log instead of sending.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}

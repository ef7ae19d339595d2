/*
 * Reports whether the device has an active network, treating a null context as offline.
 */
package com.briverix.eagview.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class Network {
    public static boolean isNetworkAvailable(final Context context) {
        if (context != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any non-null active network info counts as available.
            return connectivityManager.getActiveNetworkInfo() != null;
        } else {
            return false;
        }
    }
}

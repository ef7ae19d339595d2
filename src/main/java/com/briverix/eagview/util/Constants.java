/*
 * Shared constants: request codes, API paths appended to a base URL, and intent and preference
 * keys. checkActivation reports whether this app's process currently runs in the foreground.
 */
package com.briverix.eagview.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class Constants {
    public static final String FRAGMENT_TAG = "fragment_tag";
    public static final int DEVICE_SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Parsed during class initialization, yielding 13000.
     */
    public static final int NewCustomer = Integer.parseInt("13000");
    public static final String RETURN_MODE = "return_mode";


    public static final String BASEURL = "http://api1.fleet.example/";
    /**
     * Both API URLs equal BASEURL, so every path below resolves against the same host.
     */
    public static final String API_ONE_URL = BASEURL;
    public static final String API_TWO_URL = BASEURL;
    public static final String PHONE_CALL = "tel:";

    public static final boolean DEBUG = false;

    /**
     * Request codes are distinct ints, so a single response listener can tell the calls apart.
     */
    public static final int REQ_GET_BANNER = 100;
    public static final int REQ_GET_UPDATE = 102;

    public static final int REQ_GET_OCCASION = 103;


    public static final String OPEN_DRAWER_FIRST_TIME = "open_drawer";

    /**
     * Paths end in "?" so that query parameters can be appended directly. These strings are not
     * final, and GET_OCCASION is empty.
     */
    public static String GET_BANNER = "api/InvoiceAPI/GetAppBanner?";
    public static String GET_UPDATE = "api/adminapi/UpdateVesrion?";
    public static String GET_OCCASION = "";


    public static final String MAP_KEY = "key";
    public static final String BILL_ARRAY = "bil_array";
    public static final String CONTENT = "content";
    public static final String MOD = "mod";
    public static final String NOTIFICATION_KEY = "notification_key";

    public static final String MESSAGE_ID = "message_ID";



    public static boolean checkActivation(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isActivityFound = false;

        // The loop scans every running process. The result becomes true if any process has
        // foreground importance and a name matching this package name, ignoring case.
        List<ActivityManager.RunningAppProcessInfo> task = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : task)
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equalsIgnoreCase(context.getPackageName().toString()))
                isActivityFound = true;

        // The result is logged at error level on every call.
        Log.e(" FCM ", "Activity open: " + isActivityFound);

        return isActivityFound;
    }

}

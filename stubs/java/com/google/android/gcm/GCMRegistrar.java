/*
 * Stand-in for the GCM client library's GCMRegistrar (Google Cloud Messaging cannot be reached here).
 * register() makes the registration id locally: the sender ids plus a random id kept for this
 * install, stored in the app's "com.google.android.gcm" preferences; getRegistrationId() reads it
 * back ("" before registering). checkDevice / checkManifest accept every device and manifest.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_INSTALL_ID = "installId";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        SharedPreferences prefs = getPrefs(context);
        String installId = prefs.getString(PROPERTY_INSTALL_ID, null);
        if (installId == null)
            installId = UUID.randomUUID().toString();
        prefs.edit()
                .putString(PROPERTY_INSTALL_ID, installId)
                .putString(PROPERTY_REG_ID, TextUtils.join(",", senderIds) + ":" + installId)
                .commit();
    }

    public static String getRegistrationId(Context context) {
        return getPrefs(context).getString(PROPERTY_REG_ID, "");
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

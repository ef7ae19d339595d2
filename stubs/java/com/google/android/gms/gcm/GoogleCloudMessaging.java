/*
 * Stand-in for Play services' GoogleCloudMessaging (Google Cloud Messaging cannot be reached here).
 * register() gives the same locally made registration id as the GCMRegistrar stand-in.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null)
            instance = new GoogleCloudMessaging(context);
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        GCMRegistrar.register(context, senderIds);
        return GCMRegistrar.getRegistrationId(context);
    }
}

/*
 * Static helpers: a one-decimal number formatter, a SHA-1 device identifier, API-level-aware
 * drawable and color lookups, and GCM registration. getRegId stores the caller's callback in a
 * static field and registers on an AsyncTask background thread. It then hands the ID to that
 * callback from the same background thread. The GCM client and the last ID live in static fields
 * shared across calls.
 */
package com.briverix.eagview.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.NumberFormat;

public class Config {

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    static GoogleCloudMessaging gcm;
    static String gcmId = "";

    public static String formatter(float value) {
        NumberFormat formatter = NumberFormat.getNumberInstance();
        // Minimum and maximum are both 1, so 2 formats as "2.0" and 2.46 as "2.5", using the
        // default locale's separators.
        formatter.setMinimumFractionDigits(1);
        formatter.setMaximumFractionDigits(1);
        return formatter.format(value);
    }

    public static String createId(Context mActivity) {
        String androidId = Settings.Secure.getString(mActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The device name is concatenated with ANDROID_ID, hashed with SHA-1, and passed to
        // HexCoder.toHex. The method returns null if any step throws.
        String id = android.os.Build.DEVICE + androidId;
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("SHA1");
            byte[] bytes = digester.digest(id.getBytes("UTF-8"));
            return HexCoder.toHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(23)
    public static Drawable getResourceDrawable(@NonNull Context context, @DrawableRes int icon) {
        // At API 23 and above the Context lookup is used; older levels go through Resources.
        if (isAboveOrEqualAPILvl(23)) {
            return context.getDrawable(icon);
        } else {
            return context.getResources().getDrawable(icon);
        }
    }

    @TargetApi(23)
    public static int getResourceColor(@NonNull Context context, @ColorRes int color) {
        if (isAboveOrEqualAPILvl(23)) {
            return context.getColor(color);
        } else {
            return context.getResources().getColor(color);
        }
    }

    public interface gcmIdInterface {
        void getGcmId(String id);
    }

    private static gcmIdInterface minterface;

    public static boolean isAboveOrEqualAPILvl(int level) {
        return (Build.VERSION.SDK_INT >= level);
    }

    public static String getRegId(final Context c, gcmIdInterface mint) {
        // The callback is static, so a later call replaces the callback that a still-running
        // earlier task will invoke.
        Config.minterface = mint;

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(c);
                    }
                    gcmId = gcm.register(Config.SENDER_ID);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The callback runs on the background thread. It also runs after an IOException,
                // receiving the previous gcmId (initially "").
                minterface.getGcmId(gcmId);

                return gcmId;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
        // Returns at once, before registration finishes, so the caller gets the ID from an earlier
        // run; the fresh ID arrives only through the callback.
        return gcmId;
    }
}

package com.briverix.eagview.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class PermissionUtils {

    @Retention(RetentionPolicy.CLASS)
    public @interface PermissionTypeDef {
    }

    public static final int REQUEST_ACCOUNT = 1;

    public static final String[] PERMISSIONS_ACCOUNT = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final SparseArray<String[]> mTypeToArray = new SparseArray<>(4);

    static {
        mTypeToArray.put(REQUEST_ACCOUNT, PERMISSIONS_ACCOUNT);
    }

    public static String[] getPermissionArray(@PermissionTypeDef int type) {
        return mTypeToArray.get(type);
    }

    /**
     * @param context     the context to check permissions against
     * @param permissions permissions to be checked
     * @return true if all permissions are granted
     */
    public static boolean checkPermissions(@NonNull Context context,
                                           @NonNull String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param activity    the activity permissions are being requested for
     * @param permissions one or more permissions to check
     * @return true if we should show permission rationale to user
     */
    public static boolean shouldShowRationale(@NonNull Activity activity,
                                              @NonNull String... permissions) {
        for (String permission : permissions) {
            // should we show rationale to user?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to verify received permission results within
     * {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
     *
     * @param grantResults the results from onRequestPermissionsResult
     * @return true if all permissions are granted
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

package com.briverix.eagview.util;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

public abstract class PremissionPhoneCallUtils {

    public static final String[] PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE};

    /**
     * @return true if all permissions are granted (same check as {@link PermissionUtils})
     */
    public static boolean checkPermissions(@NonNull Context context,
                                           @NonNull String... permissions) {
        return PermissionUtils.checkPermissions(context, permissions);
    }
}

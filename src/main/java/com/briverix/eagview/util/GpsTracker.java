/*
 * Reads a position once, in the constructor, and nothing updates it afterwards. The permission
 * check comes first. GPS and then network are tried in that order, stopping at the first provider
 * that is enabled and has a last fix.
 */
package com.briverix.eagview.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Takes the device's last known location (GPS first, then network) when it is constructed.
 */
public class GpsTracker {
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GpsTracker(Context context) {
        // Without the permissions, canGetLocation stays false and both coordinates stay 0.0.
        if (!PermissionUtils.checkPermissions(context, PermissionUtils.PERMISSIONS_ACCOUNT))
            return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A disabled provider is skipped without asking it for a location.
            Location location = locationManager.isProviderEnabled(provider)
                    ? locationManager.getLastKnownLocation(provider) : null;
            if (location != null) {
                canGetLocation = true;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                break;
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

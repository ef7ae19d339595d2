// Stand-in for Google Maps' BitmapDescriptor (a renderer, not served): names the drawable a marker shows.
// getResourceId is not in the real API; it lets tests see which icon was set.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

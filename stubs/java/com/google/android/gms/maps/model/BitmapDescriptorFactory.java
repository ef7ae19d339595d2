// Stand-in for Google Maps' BitmapDescriptorFactory (a renderer, not served): icons by resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

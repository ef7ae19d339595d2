// Stand-in for Google Maps' CameraUpdate (a renderer, not served): a camera move, which moves nothing here.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}

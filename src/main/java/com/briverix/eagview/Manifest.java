/*
 * Publishes the app's own maps-receive permission name as a string constant.
 */
package com.briverix.eagview;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.briverix.eagview.permission.MAPS_RECEIVE";
    }
}

/*
 * Tests three map screens. On PolyLineMarkerGeofenceActivity, taps build a polygon that is named,
 * tied to a vehicle and posted to the server. PolyLineMarkerRouteStaticActivity only draws, and
 * SetGeofencePolyLineActivity draws a fixed line from its result_final string. The map object's
 * clickMap, clickMarker and longClickMap drive the drawing, and failures are forced by swapping
 * server routes, which are restored in a finally block. Location permission is granted before each
 * test, and FleetServer.plan is reset after it.
 */
package com.briverix.eagview.Geofence;

import static com.briverix.eagview.Support.alert;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.briverix.eagview.R;
import com.briverix.eagview.Support;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;
import fleetserver.Route;

@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {
    /**
     * Three nearby points, the smallest set that forms a fence; fenceRules shows that two are
     * refused.
     */
    static final List<LatLng> POINTS = Arrays.asList(new LatLng(12.97, 77.6), new LatLng(12.98, 77.62), new LatLng(12.96, 77.63));

    @Before public void setUp() {
        // The screens check these permissions; failuresAndNoPermission denies them again to test
        // the other path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After public void tearDown() {
        FleetServer.plan = "EXPIRED";
    }

    // Tap three points, close the polygon on the first, name it, pick the vehicle, save: the stand-in keeps it.
    @Test public void saveFence() {
        PolyLineMarkerGeofenceActivity a = fenceScreen();
        GoogleMap map = a.googleMap;
        for (LatLng p : POINTS) map.clickMap(p);
        assertEquals(3, map.getMarkers().size());
        // Polyline index 2, the third one, carries all three tapped points.
        assertEquals(POINTS, map.getPolylines().get(2).getPoints());
        // Tapping the first marker closes the shape into a polygon and toasts its area, rounded
        // from SphericalUtil.computeArea in square metres.
        map.clickMarker(map.getMarkers().get(0));
        assertEquals(POINTS, map.getPolygons().get(0).getPoints());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("computeArea " + Math.round(SphericalUtil.computeArea(POINTS)) + ","));
        map.clickMap(new LatLng(12.9, 77.5));
        // Once the shape is closed, a further tap adds no marker.
        assertEquals(3, map.getMarkers().size());
        ((EditText) a.findViewById(R.id.etfence_name)).setText("Depot");
        ((Spinner) a.findViewById(R.id.spinnerrouteplay)).setSelection(1);
        // Idling the main looper delivers the spinner selection before Save reads it.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btnfencesubmit).performClick();
        assertTrue(Support.waitFor(() -> "Add Geofence Success".equals(ShadowToast.getTextOfLatestToast())));

        // a cleared fence is not sent again: after a long press or Reset, Save has no points
        map.longClickMap(POINTS.get(0));
        a.findViewById(R.id.btnfencesubmit).performClick();
        assertTrue(Support.waitFor(() -> "Geofence cannot created.".equals(ShadowToast.getTextOfLatestToast())));
        for (LatLng p : POINTS) map.clickMap(p);
        map.clickMarker(map.getMarkers().get(0));
        a.findViewById(R.id.btnfencesubmit).performClick();
        assertTrue(Support.waitFor(() -> "Add Geofence Success".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.btnresetfence).performClick();
        a.findViewById(R.id.btnfencesubmit).performClick();
        assertTrue(Support.waitFor(() -> "Geofence cannot created.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test public void fenceRules() {
        PolyLineMarkerGeofenceActivity a = fenceScreen();
        GoogleMap map = a.googleMap;
        a.findViewById(R.id.btnfencesubmit).performClick();
        // The checks come in order: vehicle first, then name, and only after both are the points
        // sent to the server.
        assertEquals("Please select a vehicle first", alert());
        ((Spinner) a.findViewById(R.id.spinnerrouteplay)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btnfencesubmit).performClick();
        assertEquals("Please add fence name first !", alert());

        // two points make no fence: the stand-in refuses it
        map.clickMap(POINTS.get(0));
        map.clickMap(POINTS.get(1));
        map.clickMarker(map.getMarkers().get(0));
        // No polygon is drawn for two points, yet Save still sends them.
        assertEquals(0, map.getPolygons().size());
        ((EditText) a.findViewById(R.id.etfence_name)).setText("Gate");
        a.findViewById(R.id.btnfencesubmit).performClick();
        assertTrue(Support.waitFor(() -> "Geofence cannot created.".equals(ShadowToast.getTextOfLatestToast())));

        map.longClickMap(POINTS.get(2));
        // A long press removes every marker and polyline, and a later tap starts a new shape from
        // one marker.
        assertEquals(0, map.getMarkers().size() + map.getPolylines().size());
        map.clickMap(POINTS.get(2));
        assertEquals(1, map.getMarkers().size());
        a.findViewById(R.id.btnresetfence).performClick();
        assertEquals(0, map.getMarkers().size() + map.getPolylines().size());
        // Reset clears the map the same way and confirms with a toast.
        assertEquals("clear fence", ShadowToast.getTextOfLatestToast());
    }

    @Test public void drawOnlyScreen() {
        PolyLineMarkerRouteStaticActivity a = Robolectric.buildActivity(PolyLineMarkerRouteStaticActivity.class).setup().get();
        // Idling runs queued main-thread work before the map is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = a.googleMap;
        for (LatLng p : POINTS) map.clickMap(p);
        assertEquals(POINTS, map.getPolylines().get(2).getPoints());
        map.clickMarker(map.getMarkers().get(0));
        // The draw-only screen toasts each point as " (lat,lng)" with no separator between points.
        assertEquals(" (12.97,77.6) (12.98,77.62) (12.96,77.63)", ShadowToast.getTextOfLatestToast());
        assertEquals(POINTS, map.getPolygons().get(0).getPoints());
        map.longClickMap(POINTS.get(0));
        // On this screen a long press also removes the polygon.
        assertEquals(0, map.getMarkers().size() + map.getPolylines().size() + map.getPolygons().size());
        map.clickMap(POINTS.get(0));
        assertEquals(1, map.getMarkers().size());
    }

    @Test public void fixedFenceShows() {
        SetGeofencePolyLineActivity a = Robolectric.buildActivity(SetGeofencePolyLineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // result_final joins its pairs as ")(", and the toast shows the same pairs comma-separated
        // inside brackets.
        assertEquals("[" + a.result_final.replace(")(", "),(") + "]", ShadowToast.getTextOfLatestToast());
        List<LatLng> line = a.googleMap.getPolylines().get(0).getPoints();
        // The fixed line has four points; the first and last are checked exactly.
        assertEquals(4, line.size());
        assertEquals(new LatLng(30.726506538853645, 76.76882889121771), line.get(0));
        assertEquals(new LatLng(30.720751703587897, 76.77369978278875), line.get(3));
    }

    // Without location permission both screens still draw; a failed vehicle list or save closes its progress and says so.
    @Test public void failuresAndNoPermission() throws Exception {
        // Undoes setUp's grant; both screens must still build and accept taps.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PolyLineMarkerRouteStaticActivity draw = Robolectric.buildActivity(PolyLineMarkerRouteStaticActivity.class).setup().get();
        draw.googleMap.clickMap(POINTS.get(0));
        assertEquals(1, draw.googleMap.getMarkers().size());
        PolyLineMarkerGeofenceActivity a = fenceScreen();

        // The current handlers are kept so finally can put them back, since the server is shared
        // by every test in the JVM.
        Route vehicles = Support.server().route("/api/blackbox/vehicles"), add = Support.server().route("/api/geofenceapi/addnewgeofence");
        try {
            // A response whose Status is false counts as a failure, and so does the plain non-JSON
            // body used below.
            Support.server().route("/api/Blackbox/Vehicles", q -> "[{\"ResponseStatus\":{\"Status\":\"false\"}}]");
            PolyLineMarkerGeofenceActivity b = Robolectric.buildActivity(PolyLineMarkerGeofenceActivity.class).setup().get();
            // The failed load must close its progress dialog before the alert is read.
            assertTrue(Support.waitFor(() -> !busy()));
            assertEquals("There was an error connecting to server, Please retry!", Support.alert());
            Support.server().route("/api/Blackbox/Vehicles", q -> "Service Unavailable");
            Robolectric.buildActivity(PolyLineMarkerGeofenceActivity.class).setup();
            assertTrue(Support.waitFor(() -> !busy()));
            assertEquals("There was an error connecting to server, Please retry!", Support.alert());
            // b never received vehicles, so its Save stops at the vehicle check.
            b.findViewById(R.id.btnfencesubmit).performClick();
            assertEquals("Please select a vehicle first", Support.alert());

            // Only the save route fails now; screen a already has its vehicles and takes a name
            // and vehicle 1.
            Support.server().route("/api/GeofenceAPI/AddNewGeoFence", q -> "Service Unavailable");
            ((EditText) a.findViewById(R.id.etfence_name)).setText("Depot");
            ((Spinner) a.findViewById(R.id.spinnerrouteplay)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            a.findViewById(R.id.btnfencesubmit).performClick();
            assertTrue(Support.waitFor(() -> !busy() && "Geofence cannot created.".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            Support.server().route("/api/Blackbox/Vehicles", vehicles);
            Support.server().route("/api/GeofenceAPI/AddNewGeoFence", add);
        }
    }

    /**
     * Scans every shown dialog rather than only the latest, returning true while any
     * ProgressDialog is still showing.
     */
    static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** The fence screen after a real login (its customer), with the vehicle list loaded. */
    static PolyLineMarkerGeofenceActivity fenceScreen() {
        // A real login, so the vehicle request is made for the logged-in customer.
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        PolyLineMarkerGeofenceActivity a = Robolectric.buildActivity(PolyLineMarkerGeofenceActivity.class).setup().get();
        // vehicleName being set marks the vehicle list as loaded.
        assertTrue(Support.waitFor(() -> a.vehicleName != null));
        // Six spinner entries; position 0, the default, counts as no vehicle, as fenceRules shows,
        // while 1 and 2 select vehicles.
        assertEquals(6, ((Spinner) a.findViewById(R.id.spinnerrouteplay)).getCount());
        return a;
    }
}

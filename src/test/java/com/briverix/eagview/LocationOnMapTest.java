/*
 * Exercises the all-vehicles map and the single-vehicle map against the test server, reading
 * results from the map's marker list, marker icon ids and info-window texts. Tests reach the maps
 * from a home screen or a live status row. They then search, switch map type, wait out the
 * one-minute refresh or the 25-second poll, and stop or reroute the server to get empty or failed
 * answers. Vehicles taken out of the World are kept in removed and put back in tearDown. A test
 * that reroutes /api/blackbox/live sets routed, so tearDown stops the server.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import fleetserver.FleetServer;
import fleetserver.World;

@RunWith(RobolectricTestRunner.class)
public class LocationOnMapTest {
    /**
     * Vehicles a test took out of the shared World; tearDown appends them again.
     */
    List<World.Vehicle> removed = new ArrayList<>();
    /**
     * Set by tests that install a route answer.
     */
    boolean routed;

    @After public void tearDown() {
        FleetServer.plan = "EXPIRED";
        World w = Support.server().world;
        synchronized (w) { w.vehicles.addAll(removed); }
        if (routed) Support.server().stop(); // the next start answers as usual
    }

    /**
     * Builds one live JSON entry with fixed status and box id. lat and lng are inserted inside
     * quotes as given, so "null" or "" give an entry without usable coordinates.
     */
    static String live(String name, String lat, String lng) {
        return "{\"ResponseStatus\":{\"Status\":\"true\"},\"VehName\":\"" + name + "\",\"BoxId\":\"BB1001\",\"Lastdate\":\"2024-01-05T10:15:00\","
                + "\"VehicleStatus\":\"Stopped\",\"Speed\":\"0\",\"Distance\":\"0\",\"Location\":\"MG Road\",\"Latitude\":\"" + lat + "\",\"Longitude\":\"" + lng + "\",\"ACStatus\":\"\"}";
    }

    static int[] icons(List<Marker> markers) {
        int[] r = new int[markers.size()];
        // A marker without an icon gives 0, so default markers compare as 0 in the id array.
        for (int i = 0; i < r.length; i++) r[i] = markers.get(i).getIcon() == null ? 0 : markers.get(i).getIcon().getResourceId();
        return r;
    }

    static String window(GoogleMap map, int i) {
        Marker m = map.getMarkers().get(i);
        // Clicking the marker opens its info window, whose texts are then returned.
        map.clickMarker(m);
        return Support.texts(m.getInfoWindow());
    }

    static void search(Activity a, String text) {
        EditText s = a.findViewById(R.id.edtlivesearch);
        s.setText(text);
        s.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Idles the main looper until the given real time (the app's timers and late answers run meanwhile). */
    static void idleUntil(long end) {
        while (!Support.waitFor(() -> System.currentTimeMillis() > end)) ;
    }

    @Test public void allVehiclesFromParentHomeWithInfoWindowSearchMapTypeAndRefresh() {
        Activity home = LiveStatusTest.start(Support.login(Support.SUB_USER, Support.SUB_PASSWORD, "FULL"));
        home.findViewById(R.id.imgmap).performClick();
        LocationOnMapActivity a = (LocationOnMapActivity) LiveStatusTest.start(shadowOf(home).getNextStartedActivity());
        // Taken as soon as the screen starts, so idleUntil(refresh) later reaches the first
        // one-minute refresh.
        long refresh = System.currentTimeMillis() + 60000;
        assertTrue(Support.waitFor(() -> a.mMap != null && a.mMap.getMarkers().size() == 5));
        GoogleMap map = a.mMap;
        // Each of the five vehicles gets the marker icon for its status, in list order.
        assertEquals(List.of(R.drawable.marker_moving, R.drawable.marker_stopped, R.drawable.marker_ignitionon, R.drawable.marker_hispeed,
                R.drawable.marker_unreachable).toString(), Arrays.toString(icons(map.getMarkers())));
        String w = window(map, 1);
        assertTrue(w, w.contains("KA02 CD 5678\n") && w.contains("Bengaluru"));
        map.clickInfoWindow(map.getMarkers().get(1));
        // Clicking the info window closes it.
        assertFalse(map.getMarkers().get(1).isInfoWindowShown());
        a.findViewById(R.id.maptype).performClick();
        // Each maptype click toggles between hybrid and normal.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        a.findViewById(R.id.maptype).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        search(a, "KA03");
        assertTrue(Support.waitFor(() -> map.getMarkers().size() == 1));
        assertTrue(window(map, 0).contains("KA03 EF 9012\n"));
        search(a, "no such vehicle");
        // A search with no match shows tvmapnorecord and leaves no markers.
        assertTrue(Support.waitFor(() -> a.findViewById(R.id.tvmapnorecord).getVisibility() == View.VISIBLE));
        assertEquals(0, map.getMarkers().size());
        // the minute's refresh draws every vehicle again
        idleUntil(refresh);
        assertTrue(Support.waitFor(() -> map.getMarkers().size() == 5));
    }

    @Test public void noRecordTextGoesWhenMarkersAreDrawn() {
        Support.login(Support.SUB_USER, Support.SUB_PASSWORD, "FULL");
        World w = Support.server().world;
        // Takes out the vehicles World.vehicles("1001") returns, so the first load finds none and
        // shows the no-record text.
        synchronized (w) { removed.addAll(w.vehicles("1001")); w.vehicles.removeAll(removed); }
        LocationOnMapActivity a = (LocationOnMapActivity) LiveStatusTest.start(new Intent(RuntimeEnvironment.getApplication(), LocationOnMapActivity.class));
        View none = a.findViewById(R.id.tvmapnorecord);
        assertTrue(Support.waitFor(() -> none.getVisibility() == View.VISIBLE));
        synchronized (w) { w.vehicles.addAll(removed); removed.clear(); }
        // KA0 matches all five restored vehicles, and drawing their markers must hide the
        // no-record text.
        search(a, "KA0");
        assertTrue(Support.waitFor(() -> a.mMap.getMarkers().size() == 5));
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test public void vehicleMapFromHomeFiltersByName() {
        Activity home = LiveStatusTest.start(Support.login(Support.USER, Support.PASSWORD, "FULL"));
        // The home view tagged 1 opens the single-vehicle map.
        home.getWindow().getDecorView().findViewWithTag(1).performClick();
        LocationOnMapSingleVehicleActivity a = (LocationOnMapSingleVehicleActivity) LiveStatusTest.start(shadowOf(home).getNextStartedActivity());
        assertTrue(Support.waitFor(() -> a.mMap != null && a.mMap.getMarkers().size() == 5));
        ((EditText) a.findViewById(R.id.edtlivesearch)).setText("ef 90");
        assertEquals(1, a.mMap.getMarkers().size());
        assertTrue(window(a.mMap, 0).contains("KA03 EF 9012\n"));
        ((EditText) a.findViewById(R.id.edtlivesearch)).setText("ef 90x");
        // One extra character leaves no match: no markers and the no-record text shown. Clearing
        // the box brings back all five.
        assertEquals(0, a.mMap.getMarkers().size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvmapnorecord).getVisibility());
        ((EditText) a.findViewById(R.id.edtlivesearch)).setText("");
        assertEquals(5, a.mMap.getMarkers().size());
    }

    @Test public void vehicleFromALiveStatusRowIsPolledAndAMovingOneDrawsItsTrail() {
        LiveStatusActivityNew list = LiveStatusTest.open(false);
        LiveStatusTest.row(list, 0).findViewById(R.id.ivMapIcon).performClick();
        LocationOnMapSingleVehicleActivity moving = (LocationOnMapSingleVehicleActivity) LiveStatusTest.start(shadowOf(list).getNextStartedActivity());
        assertTrue(Support.waitFor(() -> moving.mMap != null && moving.mMap.getPolylines().size() > 0));
        // Gives the trail drawing 1.5 s of real time to settle before the counts are checked.
        idleUntil(System.currentTimeMillis() + 1500);
        // the last five points: four segments, four arrows and the vehicle at the head
        assertEquals(4, moving.mMap.getPolylines().size());
        int arrow = R.drawable.arrow_direction;
        assertEquals(Arrays.toString(new int[] {R.drawable.marker_moving, arrow, arrow, arrow, arrow}),
                Arrays.toString(icons(moving.mMap.getMarkers())));
        assertTrue(window(moving.mMap, 0).contains("KA01 AB 1234\n"));
        // the 25 s poll answers from the head on, so its first segment starts at the old head
        LatLng head = moving.m.getPosition();
        // Waits in real time until 61 s past the time World.parseDate reads from the screen's
        // dateTime, then runs 25 s of main-looper time so the poll fires. The fifth segment must
        // start at the old head.
        idleUntil(World.parseDate(moving.dateTime) + 61000);
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertTrue(Support.waitFor(() -> moving.mMap.getPolylines().size() == 5));
        assertEquals(head, moving.mMap.getPolylines().get(4).getPoints().get(0));

        LiveStatusTest.row(list, 1).findViewById(R.id.ivMapIcon).performClick();
        LocationOnMapSingleVehicleActivity stopped = (LocationOnMapSingleVehicleActivity) LiveStatusTest.start(shadowOf(list).getNextStartedActivity());
        assertTrue(Support.waitFor(() -> stopped.mMap != null && stopped.mMap.getMarkers().size() == 1));
        assertEquals(R.drawable.marker_stopped, stopped.mMap.getMarkers().get(0).getIcon().getResourceId());
        View none = stopped.findViewById(R.id.tvmapnorecord);
        // every 25 s it asks again: a failed answer shows the no-record text, the next position hides it
        Support.server().stop();
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertTrue(Support.waitFor(() -> none.getVisibility() == View.VISIBLE));
        // Support.server() starts a server again after the stop.
        Support.server();
        // Clearing the map first means the single marker counted next comes from the new poll.
        stopped.mMap.clear();
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertTrue(Support.waitFor(() -> stopped.mMap.getMarkers().size() == 1));
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test public void aVehicleWithoutPositionGetsNoMarkerAndAFailedSearchDrawsNothing() {
        Support.login(Support.SUB_USER, Support.SUB_PASSWORD, "FULL");
        routed = true;
        // The first entry has no usable position and must get no marker; the second gets one at
        // exactly its coordinates.
        Support.server().route("/api/blackbox/live", q -> "[" + live("KA09 XY 1111", "null", "") + "," + live("KA01 AB 1234", "12.9716", "77.5946") + "]");
        LocationOnMapActivity a = (LocationOnMapActivity) LiveStatusTest.start(new Intent(RuntimeEnvironment.getApplication(), LocationOnMapActivity.class));
        assertTrue(Support.waitFor(() -> a.mMap != null && a.mMap.getMarkers().size() == 1));
        assertEquals(new LatLng(12.9716, 77.5946), a.mMap.getMarkers().get(0).getPosition());
        // Started with no extras, the single-vehicle map still draws one marker from the routed
        // answer.
        LocationOnMapSingleVehicleActivity v = (LocationOnMapSingleVehicleActivity) LiveStatusTest.start(new Intent(a, LocationOnMapSingleVehicleActivity.class));
        assertTrue(Support.waitFor(() -> v.mMap != null && v.mMap.getMarkers().size() == 1));
        // An empty answer makes the next search fail, which must show the no-record text and leave
        // no markers.
        Support.server().route("/api/blackbox/live", q -> "");
        search(a, "KA");
        assertTrue(Support.waitFor(() -> a.findViewById(R.id.tvmapnorecord).getVisibility() == View.VISIBLE));
        assertEquals(0, a.mMap.getMarkers().size());
    }

    @Test public void oneVehicleAnswerThenTheMinuteRefreshWhichEndsWithTheScreen() {
        Support.login(Support.SUB_USER, Support.SUB_PASSWORD, "FULL");
        routed = true;
        // The answer is a single object rather than an array, and the map still draws one marker
        // from it.
        Support.server().route("/api/blackbox/live", q -> "{\"LastDate\":\"2024-01-05T10:15:00\",\"Latitude\":12.9716,\"Longitude\":77.5946,\"Location\":\"MG Road\"}");
        // Threads alive before the activity starts, so any timer it creates can be picked out
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<LocationOnMapActivity> c = Robolectric.buildActivity(LocationOnMapActivity.class).setup();
        long refresh = System.currentTimeMillis() + 60000;
        LocationOnMapActivity a = c.get();
        assertTrue(Support.waitFor(() -> a.mMap != null && a.mMap.getMarkers().size() == 1));
        Support.server().stop();
        // Restarting the server drops the route, so the one-minute refresh gets the usual five
        // vehicles.
        Support.server();
        idleUntil(refresh);
        assertTrue(Support.waitFor(() -> a.mMap.getMarkers().size() == 5));
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).collect(Collectors.toList());
        // Exactly one new thread named Timer- must exist, the prefix java.util.Timer gives its
        // threads by default.
        assertEquals(1, timers.size());
        c.pause().stop().destroy();
        // Pausing, stopping and destroying the activity must end that timer thread.
        assertTrue(Support.waitFor(() -> !timers.get(0).isAlive()));
    }
}

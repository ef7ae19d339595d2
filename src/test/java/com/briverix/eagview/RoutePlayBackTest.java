/*
 * Drives the route-playback screens under Robolectric against the FleetServer that Support starts,
 * logging in for real and following the intents each screen starts. Each test picks a vehicle and
 * dates through the platform pickers, taps Submit, then polls with Support.waitFor until markers
 * appear on the activity's GoogleMap, because answers arrive from pool threads. Expected distances
 * and stops are recomputed from the server's World samples. Static state is shared across tests:
 * FleetServer.plan, the default Locale and the server's routes, and each test that changes one
 * restores it.
 */
package com.briverix.eagview;

import static org.junit.Assert.*;
import static com.briverix.eagview.Support.alert;
import static com.briverix.eagview.Support.pickDate;
import static com.briverix.eagview.Support.pickTime;
import static com.briverix.eagview.Support.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;

import com.briverix.eagview.list.RoutePlayBackSpinner;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;
import fleetserver.World;

@RunWith(RobolectricTestRunner.class)
public class RoutePlayBackTest {
    /**
     * Polyline.getColor returns a full ARGB int, so the expected value carries the opaque alpha
     * byte as well as the gray.
     */
    static final int GRAY = 0xFFA9A9A9; // R.color.dark_gray

    /**
     * Support.login writes the static FleetServer.plan, so without this reset the plan chosen by
     * one test would carry into the next.
     */
    @After public void tearDown() {
        FleetServer.plan = "EXPIRED";
    }

    // Home's route-playback tile: vehicles, yesterday's route with its over-speed marks, stops, map type, play, re-submit.
    @Test public void routeFromHome() {
        // start checks that the intent targets HomeActivity; a login that stays on its screen
        // yields null and fails here.
        HomeActivity home = start(Support.login(Support.USER, Support.PASSWORD, "FULL"), HomeActivity.class);
        // The home tiles appear only after the looper has run, so the tile tagged 2 is awaited
        // before clicking.
        assertTrue(Support.waitFor(() -> home.getWindow().getDecorView().findViewWithTag(2) != null));
        home.getWindow().getDecorView().findViewWithTag(2).performClick();
        RoutePlayBackActivity a = start(shadowOf(home).getNextStartedActivity(), RoutePlayBackActivity.class);
        Spinner s = a.findViewById(R.id.spinnerrouteplay);
        assertTrue(Support.waitFor(() -> s.getAdapter() != null));
        // Position 0 is the "Choose Vehicle" placeholder, so 6 entries mean 5 vehicles.
        assertEquals(6, s.getCount());
        assertEquals("Choose Vehicle", ((RoutePlayBackSpinner) s.getItemAtPosition(0)).getVehicleName());
        // The expected distance below is computed for box BB1002, so position 2 must remain that
        // vehicle.
        s.setSelection(2);
        Calendar day = yesterday();
        // Begin and end are the same day; the expected samples span that whole day, so this relies
        // on the screen's default times covering it.
        pickDate(a, R.id.tvroutebegindate, day);
        pickDate(a, R.id.tvrouteenddate, day);
        a.findViewById(R.id.btnroutesubmit).performClick();
        GoogleMap map = a.mMap;
        assertTrue(Support.waitFor(() -> count(map, R.drawable.route_start) == 1));
        List<World.Sample> l = samples("BB1002", day);
        // The expected label uses Locale.US and one decimal, so a distance of 12.34 km reads
        // "Distance Covered: 12.3".
        assertEquals(String.format(Locale.US, "Distance Covered: %.1f", World.distanceKm(l)), text(a, R.id.txtDistanceCovered));
        assertEquals(1, count(map, R.drawable.route_end));
        assertEquals("Start Location :" + a.mRoutePlayBackList.get(0).getLocation(), marker(map, R.drawable.route_start).getTitle());
        // Checks that at least one over-speed arrow exists before checking the threshold on every
        // arrow.
        assertTrue(count(map, R.drawable.arrow_overspeed) > 0);
        // Markers whose snippet starts " Speed: " carry a speed; stripping the non-digits from "
        // Speed: 85" gives 85, which must use arrow_overspeed, while 79 must not.
        for (Marker m : map.getMarkers())
            if (m.getTitle() != null && m.getSnippet().startsWith(" Speed: "))
                assertEquals(Integer.parseInt(m.getSnippet().replaceAll("\\D", "")) >= 80, m.getIcon().getResourceId() == R.drawable.arrow_overspeed);
        // One polyline joins each pair of consecutive points, so 50 points give 49 segments.
        assertEquals(a.mRoutePlayBackList.size() - 1, map.getPolylines().size());
        for (Polyline p : map.getPolylines()) assertEquals(GRAY, p.getColor());

        // Each tap toggles between hybrid and normal, so two taps return to the start.
        a.findViewById(R.id.maptype).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        a.findViewById(R.id.maptype).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // World.stops with 60000 ms counts pauses of at least one minute, and the stops switch
        // must show exactly that many stop markers.
        int stops = World.stops(l, 60000).size();
        a.findViewById(R.id.switch1).performClick();
        assertTrue(Support.waitFor(() -> count(map, R.drawable.stop_marker) == stops));
        a.findViewById(R.id.switch1).performClick();
        // Switching stops off must keep the route itself drawn, which the single start marker
        // shows.
        assertTrue(Support.waitFor(() -> count(map, R.drawable.stop_marker) == 0 && count(map, R.drawable.route_start) == 1));

        a.findViewById(R.id.mapplay).performClick();
        assertTrue(Support.waitFor(() -> count(map, R.drawable.ic_car) == 1));
        // timersleep holds the playback delay as a string: 500 ms by default and 250 after the
        // four-times button.
        assertEquals("500", a.timersleep);
        a.findViewById(R.id.four_ax).performClick();
        assertEquals("250", a.timersleep);
        assertEquals(View.VISIBLE, a.findViewById(R.id.four_ax_active).getVisibility());
        // The index is sampled and then awaited past at + 1, so the car has moved at least one
        // step before its position is compared.
        int at = a.indexnew;
        assertTrue(Support.waitFor(() -> a.indexnew > at + 1));
        // The list stores latitude as text, so the marker's double is formatted to six decimals
        // with Locale.US to match.
        assertEquals(a.mRoutePlayBackList.get(a.indexnew - 1).getLatitude(), String.format(Locale.US, "%.6f", marker(map, R.drawable.ic_car).getPosition().latitude));
        assertEquals("Speed : " + a.mRoutePlayBackList.get(a.indexnew - 1).getSpeed() + " km/h", text(a, R.id.current_speed));
        a.findViewById(R.id.mapplay_stop).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mapplay).getVisibility());
        // Runs a submit with no network first, to show that a failed submit after playback leaves
        // no progress dialog behind.
        submitOffline(a);

        // Submit after a playback: the route again, and no progress dialog left on screen
        a.findViewById(R.id.btnroutesubmit).performClick();
        assertTrue(Support.waitFor(() -> count(map, R.drawable.route_start) == 1));
        assertNoProgress();
    }

    /**
     * The validation messages are checked in order, and each step leaves the form ready for the
     * next one.
     */
    @Test public void periodRules() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        RoutePlayBackActivity a = Robolectric.buildActivity(RoutePlayBackActivity.class).setup().get();
        // vehicleName is set once the vehicle list has loaded, which must happen before the taps
        // below.
        assertTrue(Support.waitFor(() -> a.vehicleName != null));
        a.findViewById(R.id.switch1).performClick();
        assertEquals("Please firstly create Route", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btnroutesubmit).performClick();
        assertEquals("Please select a vehicle first", alert());
        ((Spinner) a.findViewById(R.id.spinnerrouteplay)).setSelection(1);

        // Kept so that the rejected future pick can be shown to leave the end date unchanged.
        String today = text(a, R.id.tvrouteenddate);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        pickDate(a, R.id.tvrouteenddate, c);
        assertEquals("You are not allowed to select future date", alert());
        assertEquals(today, text(a, R.id.tvrouteenddate));

        pickDate(a, R.id.tvroutebegindate, yesterday());
        a.findViewById(R.id.btnroutesubmit).performClick();
        assertEquals("Time difference can not exceed 24 hours.", alert());

        // Begin goes back to today so that only the 23:00 begin against the 22:05 end is wrong.
        pickDate(a, R.id.tvroutebegindate, Calendar.getInstance());
        pickTime(a, R.id.tvroutebegintime, 23, 0);
        pickTime(a, R.id.tvrouteendtime, 22, 5);
        assertEquals("11:00PM", text(a, R.id.tvroutebegintime));
        assertEquals("10:05PM", text(a, R.id.tvrouteendtime));
        a.findViewById(R.id.btnroutesubmit).performClick();
        assertEquals("From date should be less than To date.", alert());
        // Resets begin to midnight so the following dates pass the order check.
        pickTime(a, R.id.tvroutebegintime, 0, 0);

        // before the stand-in's data begins: nothing to draw
        c.add(Calendar.DATE, -6);
        pickDate(a, R.id.tvroutebegindate, c);
        pickDate(a, R.id.tvrouteenddate, c);
        a.findViewById(R.id.btnroutesubmit).performClick();
        // The distance label is written once the answer has been handled, and only then is the
        // alert read.
        assertTrue(Support.waitFor(() -> text(a, R.id.txtDistanceCovered).startsWith("Distance Covered")));
        assertEquals("Data not found", alert());
        assertEquals(0, a.mMap.getMarkers().size());
        assertEquals(View.GONE, a.findViewById(R.id.mapplay).getVisibility());
    }

    @Test public void submitWithNoVehicleList() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        // The vehicles endpoint answers with an empty JSON array, so the screen shows its
        // no-record view and has nothing to select.
        Support.server().route("/api/Blackbox/Vehicles", q -> "[]");
        try {
            RoutePlayBackActivity a = Robolectric.buildActivity(RoutePlayBackActivity.class).setup().get();
            assertTrue(Support.waitFor(() -> a.findViewById(R.id.tvrouteplaymapnorecord).getVisibility() == View.VISIBLE));
            a.findViewById(R.id.btnroutesubmit).performClick();
            assertEquals("Please select a vehicle first", alert());
        } finally {
            Support.server().stop(); // the next start answers as usual
        }
    }

    // A device in French: the dates it writes are accepted on both screens.
    @Test public void frenchDates() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        Locale was = Locale.getDefault();
        // The locale changes after login, so only the playback screens see French; finally
        // restores it for later tests.
        Locale.setDefault(Locale.FRANCE);
        try {
            RoutePlayBackActivity a = Robolectric.buildActivity(RoutePlayBackActivity.class).setup().get();
            Spinner s = a.findViewById(R.id.spinnerrouteplay);
            assertTrue(Support.waitFor(() -> s.getAdapter() != null));
            s.setSelection(2);
            pickDate(a, R.id.tvroutebegindate, yesterday());
            pickDate(a, R.id.tvrouteenddate, yesterday());
            a.findViewById(R.id.btnroutesubmit).performClick();
            assertTrue(Support.waitFor(() -> count(a.mMap, R.drawable.route_start) == 1));

            // The New screen takes its fixed vehicle from the extras instead of a spinner.
            Intent i = new Intent(a, RoutePlayBackActivityNew.class).putExtra("vehiclename", "KA01 AB 1234").putExtra("boxId", "BB1001");
            RoutePlayBackActivityNew b = Robolectric.buildActivity(RoutePlayBackActivityNew.class, i).setup().get();
            Calendar c = yesterday();
            // Seven days back gives no data, but reaching "Data not found" shows the
            // French-written dates got through to the server.
            c.add(Calendar.DATE, -6);
            pickDate(b, R.id.tvroutebegindate, c);
            pickDate(b, R.id.tvrouteenddate, c);
            b.findViewById(R.id.btnroutesubmit).performClick();
            assertTrue(Support.waitFor(() -> text(b, R.id.txtDistanceCovered).startsWith("Distance Covered")));
            assertEquals("Data not found", alert());
            assertEquals(View.GONE, b.findViewById(R.id.mapplay).getVisibility());
        } finally {
            Locale.setDefault(was);
        }
    }

    // A live-status row's route icon: the row's vehicle, its route, play, and Submit again.
    @Test public void oneVehicleFromLiveStatus() {
        HomeActivity home = start(Support.login(Support.USER, Support.PASSWORD, "FULL"), HomeActivity.class);
        assertTrue(Support.waitFor(() -> home.getWindow().getDecorView().findViewWithTag(0) != null));
        home.getWindow().getDecorView().findViewWithTag(0).performClick();
        LiveStatusActivityNew live = start(shadowOf(home).getNextStartedActivity(), LiveStatusActivityNew.class);
        RoutePlayBackActivityNew a = start(routeIcon(live), RoutePlayBackActivityNew.class);
        // On this screen spinnerrouteplay is read as a TextView holding the live row's vehicle.
        assertEquals("KA01 AB 1234", text(a, R.id.spinnerrouteplay));
        Calendar day = yesterday();
        pickDate(a, R.id.tvroutebegindate, day);
        pickDate(a, R.id.tvrouteenddate, day);
        a.findViewById(R.id.btnroutesubmit).performClick();
        GoogleMap map = a.mMap;
        assertTrue(Support.waitFor(() -> count(map, R.drawable.route_start) == 1));
        // The first live-status row is box BB1001.
        assertEquals(String.format(Locale.US, "Distance Covered: %.1f", World.distanceKm(samples("BB1001", day))), text(a, R.id.txtDistanceCovered));
        assertEquals(a.mRoutePlayBackList.size() - 1, map.getPolylines().size());
        for (Polyline p : map.getPolylines()) assertEquals(GRAY, p.getColor());
        a.findViewById(R.id.mapplay).performClick();
        assertTrue(Support.waitFor(() -> count(map, R.drawable.ic_car) == 1));
        a.findViewById(R.id.mapplay_stop).performClick();
        submitOffline(a);
        a.findViewById(R.id.btnroutesubmit).performClick();
        assertTrue(Support.waitFor(() -> count(map, R.drawable.route_start) == 1));
        assertNoProgress();
    }

    @Test public void subUserPlayback() {
        ParentHome home = start(Support.login(Support.SUB_USER, Support.SUB_PASSWORD, "FULL"), ParentHome.class);
        home.findViewById(R.id.imglivestatus).performClick();
        LiveStatusActivityNewParent live = start(shadowOf(home).getNextStartedActivity(), LiveStatusActivityNewParent.class);
        RoutePlayBackActivityNewParent a = start(routeIcon(live), RoutePlayBackActivityNewParent.class);
        assertEquals("KA01 AB 1234", text(a, R.id.spinnerrouteplay));
        // Submits with the screen's default dates, checking only that an answer is drawn.
        a.findViewById(R.id.btnroutesubmit).performClick();
        assertTrue(Support.waitFor(() -> text(a, R.id.txtDistanceCovered).startsWith("Distance Covered")));
        // The up button leads to ParentHome, and back leads to the sub-user live status.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(ParentHome.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.onBackPressed();
        assertEquals(LiveStatusActivityNewParent.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Asserts the intent targets c before building, so a wrong navigation fails by name, not by a
     * cast.
     */
    static <T extends Activity> T start(Intent i, Class<T> c) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent routeIcon(LiveStatusActivityNew live) {
        // Runs main-looper tasks due within the next second, then waits for the list rows.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.widget.ListView lv = live.findViewById(R.id.lvlivestatus);
        assertTrue(Support.waitFor(() -> lv.getChildCount() > 0));
        // Taps the route icon on the first row and returns the intent it started.
        lv.getChildAt(0).findViewById(R.id.ivAcStatusrouteicon).performClick();
        return shadowOf(live).getNextStartedActivity();
    }

    /**
     * The time of day is kept, so only the date moves back by one.
     */
    static Calendar yesterday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return c;
    }

    /**
     * Clones the calendar so the caller's day is untouched, then takes midnight to 23:59:00, which
     * is (1440 − 1) × 60000 = 86,340,000 ms later.
     */
    static List<World.Sample> samples(String bbid, Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return Support.server().world.samples(bbid, c.getTimeInMillis(), c.getTimeInMillis() + (24 * 60 - 1) * 60000L);
    }

    // Submit after a playback with no network: the alert, and no progress dialog left on screen
    static void submitOffline(Activity a) {
        // The current network info is saved so it can be restored, and later submits go online
        // again.
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.btnroutesubmit).performClick();
        assertEquals("No Network Connection", alert());
        assertNoProgress();
        shadowOf(cm).setActiveNetworkInfo(on);
    }

    static void assertNoProgress() {
        // Every progress dialog ever shown must be dismissed by now.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
    }

    /**
     * Markers without an icon are skipped, and the rest are matched by drawable resource id.
     */
    static long count(GoogleMap map, int icon) {
        return map.getMarkers().stream().filter(m -> m.getIcon() != null && m.getIcon().getResourceId() == icon).count();
    }

    static Marker marker(GoogleMap map, int icon) {
        // get() throws if no marker has the icon, which fails the calling test.
        return map.getMarkers().stream().filter(m -> m.getIcon() != null && m.getIcon().getResourceId() == icon).findFirst().get();
    }
}

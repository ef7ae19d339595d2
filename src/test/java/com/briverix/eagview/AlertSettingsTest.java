/*
 * Drives the alert settings screens under Robolectric against a FleetServer world. Each test logs
 * in and opens NotificationOnOffActivity, either directly or through HomeActivity and the admin
 * password. Tapping an alert row starts NotificationListActivity, and the test then checks both
 * the list items and the world's vehicles. save and restore bracket every test so changed alert
 * flags and limits don't leak into later tests. Results are polled with Support.waitFor.
 */
package com.briverix.eagview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.briverix.eagview.list.NotificationListItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;
import fleetserver.Route;
import fleetserver.World;

/** Alert settings: the settings screen behind the admin password and each alert type's per-vehicle list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AlertSettingsTest {
    /**
     * This is the server's own world. The app's requests change these vehicles, and the tests also
     * read and set them directly.
     */
    final World world = Support.server().world;
    /**
     * Each entry holds the vehicle followed by its seven alert fields, in the order restore casts
     * them back.
     */
    final List<Object[]> saved = new ArrayList<>();

    @Before public void save() {
        // Runs before each test. JUnit builds a new instance per test method, so this list only
        // ever holds that test's starting values.
        for (World.Vehicle v : world.vehicles) saved.add(new Object[] {v, v.ign, v.geo, v.speed, v.battery, v.stop, v.speedLimit, v.stopLimit});
    }

    @After public void restore() {
        FleetServer.plan = "EXPIRED";
        // Writes back under the world's lock so they don't interleave with other code holding that
        // lock.
        synchronized (world) {
            for (Object[] s : saved) {
                World.Vehicle v = (World.Vehicle) s[0];
                v.ign = (Boolean) s[1];
                v.geo = (Boolean) s[2];
                v.speed = (Boolean) s[3];
                v.battery = (Boolean) s[4];
                v.stop = (Boolean) s[5];
                v.speedLimit = (Integer) s[6];
                v.stopLimit = (Integer) s[7];
            }
        }
    }

    /** Taps the alert type's row on the settings screen and waits for the vehicles' rows. */
    static Activity open(Activity settings, int row) {
        settings.findViewById(row).performClick();
        // Builds the list screen from the Intent the tap recorded, since Robolectric records
        // started activities instead of launching them.
        Activity a = Robolectric.buildActivity(NotificationListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // Five rows means the vehicle list has loaded; the tests index rows 0 to 4.
        assertTrue(Support.waitFor(() -> list.getChildCount() == 5));
        return a;
    }

    static NotificationListItem item(Activity a, int row) {
        // Reads the adapter's item, so checks see the data the list holds rather than what the
        // row's views show.
        return (NotificationListItem) ((ListView) a.findViewById(R.id.listView)).getItemAtPosition(row);
    }

    /**
     * Used twice in one test: after a wrong password the home screen is still up, so the tagged
     * view can be tapped again.
     */
    static void typePassword(Activity home, String password) {
        home.getWindow().getDecorView().findViewWithTag(5).performClick();
        Dialog d = Support.shownDialog();
        ((EditText) d.findViewById(R.id.edtpassword)).setText(password);
        d.findViewById(R.id.btnOk).performClick();
    }

    @Test public void adminPasswordOpensSettingsAndARowSwitchReachesTheServer() {
        Activity home = Robolectric.buildActivity(HomeActivity.class, Support.login(Support.USER, Support.PASSWORD, "FULL")).setup().get();
        // The wrong password goes first, so one test covers the rejection toast and then the
        // accepted password.
        typePassword(home, "admin12");
        assertTrue(Support.waitFor(() -> "password Incorrect".equals(ShadowToast.getTextOfLatestToast())));
        typePassword(home, "admin123");
        assertTrue(Support.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity settings = Robolectric.buildActivity(NotificationOnOffActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        Activity a = open(settings, R.id.relativeLayout1);
        assertEquals("Ignition On Alert", ((TextView) a.getActionBar().getCustomView().findViewById(R.id.textView1)).getText().toString());
        Switch s = ((ListView) a.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.switch1);
        assertTrue(s.isChecked());
        s.performClick();
        // The ignition row's switch is read back through the item's isDailLocationAlert, and the
        // wait ends when it turns false.
        assertTrue(Support.waitFor(() -> !item(a, 0).isDailLocationAlert()));
        // Only row 0's vehicle loses the alert. BB1002 staying on shows that the switch changed a
        // single vehicle.
        assertFalse(world.vehicle("BB1001").ign);
        assertTrue(world.vehicle("BB1002").ign);
    }

    @Test public void overSpeedAndOverStopLimitsReachTheServerAndShowOnReload() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        Activity settings = Robolectric.buildActivity(NotificationOnOffActivity.class).setup().get();
        // Each case is {row, limit shown on load, new limit}, for the over-speed row and then the
        // over-stoppage row.
        int[][] cases = {{R.id.relativeLayout3, 80, 70}, {R.id.relativeLayout5, 30, 40}};
        for (int[] c : cases) {
            Activity a = open(settings, c[0]);
            EditText limit = ((ListView) a.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.edittext1);
            assertEquals("" + c[1], limit.getText().toString());
            limit.setText("" + c[2]);
            // The Done action submits the typed limit here; the last test covers the focus-loss
            // path.
            limit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            String now = "" + c[2];
            // The row decides which getter to compare: relativeLayout3 reads the speed limit, and
            // the other row reads the stop limit.
            assertTrue(Support.waitFor(() -> now.equals(c[0] == R.id.relativeLayout3 ? item(a, 0).getOverSpeedLimit() : item(a, 0).getOverStopLimit())));
        }
        // Only BB1001 in row 0 changed: speed 80 to 70 and stop 30 to 40. BB1002 keeps its speed
        // limit of 80.
        assertEquals(70, world.vehicle("BB1001").speedLimit);
        assertEquals(40, world.vehicle("BB1001").stopLimit);
        assertEquals(80, world.vehicle("BB1002").speedLimit);
    }

    @Test public void allVehiclesSwitchAndTheGeofenceDialog() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        Activity settings = Robolectric.buildActivity(NotificationOnOffActivity.class).setup().get();
        Activity battery = open(settings, R.id.relativeLayout4);
        Switch all = battery.findViewById(R.id.LinearLayout1).findViewById(R.id.switch1);
        assertFalse(all.isChecked());
        // Turning it on must set battery alerts on every vehicle: rows 0 and 4 on screen, and all
        // of them on the server.
        all.performClick();
        assertTrue(Support.waitFor(() -> item(battery, 0).isBatteryDisconnection() && item(battery, 4).isBatteryDisconnection()));
        for (World.Vehicle v : world.vehicles) assertTrue(v.battery);

        // BB1001 has no geofence alert: the dialog asks for a geofence first; its OK goes home
        Activity geofence = open(settings, R.id.relativeLayout2);
        AlertDialog d = (AlertDialog) Support.shownDialog();
        assertTrue(Support.texts(d.getWindow().getDecorView()).contains("kindly first create Geofence"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Support.waitFor(geofence::isFinishing));
        assertEquals(HomeActivity.class.getName(), shadowOf(geofence).getNextStartedActivity().getComponent().getClassName());
    }

    // A limit typed in a row keeps that row's alert on; a limit set to 0 shows an empty field on reload; a failed or
    // offline switch closes its progress and says so.
    @Test public void zeroLimitShowsEmptyAndFailedOrOfflineSwitchesSaySo() throws Exception {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        // BB1005's over-speed alert is off for this test only; restore sets it back.
        world.vehicle("BB1005").speed = false;
        Activity a = open(Robolectric.buildActivity(NotificationOnOffActivity.class).setup().get(), R.id.relativeLayout3);
        ListView list = a.findViewById(R.id.listView);
        EditText limit = list.getChildAt(0).findViewById(R.id.edittext1);
        assertEquals("80", limit.getText().toString());
        limit.setText("75");
        // The focus listener is called by hand to cover the focus-loss submit, the other path
        // besides Done.
        limit.getOnFocusChangeListener().onFocusChange(limit, false);
        assertTrue(Support.waitFor(() -> "75".equals(item(a, 0).getOverSpeedLimit())));
        assertTrue(world.vehicle("BB1001").speed);
        // Changed only on the server; the row 1 switch tap below is what brings it into the list.
        world.vehicle("BB1001").speedLimit = 0;
        list.getChildAt(1).findViewById(R.id.switch1).performClick();
        // Both must hold at once: the item keeps the string 0 while the field shows nothing.
        assertTrue(Support.waitFor(() -> "0".equals(item(a, 0).getOverSpeedLimit()) && limit.getText().length() == 0));

        // The normal handler is kept so finally can put it back even if an assert fails.
        Route set = Support.server().route("/api/blackbox/activeblackboxnotificationsnew");
        try {
            // Every request to this path now throws, so row 2's switch gets a server error.
            Support.server().route("/api/blackbox/ActiveBlackBoxNotificationsNew", q -> { throw new Exception("down"); });
            list.getChildAt(2).findViewById(R.id.switch1).performClick();
            assertTrue(Support.waitFor(() -> Support.shownDialog() != null));
            assertEquals("There was an error connecting to server, Please retry!", Support.alert());
        } finally {
            Support.server().route("/api/blackbox/ActiveBlackBoxNotificationsNew", set);
        }
        // With no active network, row 3's tap fails before any request, so the alert is checked at
        // once without waiting.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.getChildAt(3).findViewById(R.id.switch1).performClick();
        assertEquals("No Network Connection", Support.alert());
        // Checks every dialog shown during the test, so a progress dialog left open by any of the
        // taps fails it.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
    }
}

/*
 * Drives the live status screens against the FleetServer test server. open logs in through
 * Support, starts the home activity from the returned intent and taps the live status entry. It
 * then starts the activity the tap recorded and waits until the first page and its All count
 * appear. Tests click status buttons, load more, the page-size spinner, search, voice input,
 * refresh and the compact toggle, and read results by vehicle name through shows and through rows
 * from row. Tests that grow the shared World list their extra entries in added for tearDown, and
 * the older LiveStatusActivity and both row adapters are also checked directly.
 */
package com.briverix.eagview;

import static com.briverix.eagview.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briverix.eagview.Adapter.LiveStatusAdapter;
import com.briverix.eagview.Adapter.LiveStatusParentAdapter;
import com.briverix.eagview.model.LiveStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;
import fleetserver.World;

@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {
    /**
     * Holds the entries a test appended to the shared World's vehicles. These are the same objects
     * as originals already in that list, so each one appears there twice until tearDown runs.
     */
    List<World.Vehicle> added = new ArrayList<>();

    @After public void tearDown() {
        // plan is a static field on the server class, so a value left by one test would otherwise
        // carry into the next.
        FleetServer.plan = "EXPIRED";
        World w = Support.server().world;
        // Locks the World the same way the tests' own edits do. lastIndexOf picks the appended
        // duplicate; remove(Object) would drop the original, which comes first, and the original
        // order would be lost.
        synchronized (w) { for (World.Vehicle v : added) w.vehicles.remove(w.vehicles.lastIndexOf(v)); }
    }

    /** Taps the live status tile of the user's home screen and returns the screen once its first page and counts show. */
    static LiveStatusActivityNew open(boolean sub) {
        // A sub user logs in with the sub-user credentials and reaches live status through the
        // imglivestatus image. Any other user taps the home view tagged 0.
        Activity home = start(Support.login(sub ? Support.SUB_USER : Support.USER, sub ? Support.SUB_PASSWORD : Support.PASSWORD, "FULL"));
        View tile = sub ? home.findViewById(R.id.imglivestatus) : home.getWindow().getDecorView().findViewWithTag(0);
        tile.performClick();
        // Under Robolectric the click only records the intent, so start builds the activity it
        // names. For a sub user this is LiveStatusActivityNewParent, which the cast shows is a
        // LiveStatusActivityNew.
        LiveStatusActivityNew a = (LiveStatusActivityNew) start(shadowOf(home).getNextStartedActivity());
        // Robolectric keeps its own current focus; on a device the layout's requestFocus gives it to the search box.
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.edtlivesearch));
        // Runs one second of queued main-looper work first. The wait then needs both a non-empty
        // list and an All label with digits, e.g. All(5); a bare All without a count keeps it
        // polling.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Support.waitFor(() -> a.list.size() > 0 && text(a, R.id.txtAll).matches("All\\(\\d+\\)")));
        return a;
    }

    /** Builds the activity the intent names, as the system would start it. */
    static Activity start(Intent i) {
        // Loads the component class by name, so an intent taken from a shadow can be turned into
        // any activity. A missing class becomes an AssertionError, so the helpers need no throws
        // clause.
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View row(LiveStatusActivityNew a, int i) {
        // Asks the adapter for row i with no convert view, parented to the list. The row's views
        // can then be read even if the ListView has not laid that row out.
        return a.adapter.getView(i, null, (ListView) a.findViewById(R.id.lvlivestatus));
    }

    /** Waits until the list shows exactly these vehicles, in order. */
    static void shows(LiveStatusActivityNew a, String... names) {
        // Each poll rebuilds got from the current list. If the wait ends without a match,
        // assertEquals still reports the wanted and actual names.
        List<String> want = Arrays.asList(names), got = new ArrayList<>();
        Support.waitFor(() -> {
            got.clear();
            for (LiveStatus s : a.list) got.add(s.getVehicleName());
            return got.equals(want);
        });
        assertEquals(want, got);
    }

    @Test public void liveStatusFromHomeListsCountsAndOpensMapAndPlayback() {
        LiveStatusActivityNew a = open(false);
        // The default world gives five vehicles, and the counts below give one to each status
        // except Towed.
        shows(a, "KA01 AB 1234", "KA02 CD 5678", "KA03 EF 9012", "KA04 GH 3456", "KA05 JK 7890");
        assertEquals("All(5) Moving(1) Ignition ON(1) Unreachable(1) Stopped(1) Hispeed(1) Towed(0)", String.join(" ",
                text(a, R.id.txtAll), text(a, R.id.txtMoving), text(a, R.id.txtIgnitionOn), text(a, R.id.txtUnreachable),
                text(a, R.id.txtStopped), text(a, R.id.txtHiSpeed), text(a, R.id.txtTowed)));
        View row = row(a, 0);
        assertTrue(Support.texts(row).contains(": Moving\n"));
        row.findViewById(R.id.ivMapIcon).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(LocationOnMapSingleVehicleActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the row's key and box id; the playback intent below carries the
        // vehicle name.
        assertEquals("1", map.getStringExtra("key"));
        assertEquals("BB1001", map.getStringExtra("boxId"));
        row.findViewById(R.id.ivAcStatusrouteicon).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(RoutePlayBackActivityNew.class.getName(), route.getComponent().getClassName());
        assertEquals("KA01 AB 1234", route.getStringExtra("vehiclename"));
    }

    @Test public void statusButtonsLoadMoreAndANewPageSizeStartFromTheFirstPage() {
        World w = Support.server().world;
        // Appends the vehicles World.vehicles("1001") returns a second time, so All counts ten,
        // and added keeps them for tearDown.
        synchronized (w) { added.addAll(w.vehicles("1001")); w.vehicles.addAll(added); }
        LiveStatusActivityNew a = open(false);
        assertEquals("All(10)", text(a, R.id.txtAll));
        a.findViewById(R.id.txtMoving).performClick();
        // The Moving filter now shows the original KA01 AB 1234 and its duplicate.
        shows(a, "KA01 AB 1234", "KA01 AB 1234");
        a.findViewById(R.id.txtAll).performClick();
        shows(a, "KA01 AB 1234", "KA02 CD 5678", "KA03 EF 9012", "KA04 GH 3456", "KA05 JK 7890");
        View more = a.findViewById(R.id.load_more), end = a.findViewById(R.id.load_more_result);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The first tap brings the list from five rows to ten. The second tap finds no more, hides
        // load_more and shows load_more_result without any wait.
        more.performClick();
        Support.waitFor(() -> a.list.size() == 10);
        assertEquals(10, a.list.size());
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.VISIBLE, end.getVisibility());
        // setSelection(int) also notifies directly under Robolectric; the two-argument form notifies once, as on a device.
        ((Spinner) a.getActionBar().getCustomView().findViewById(R.id.spinner2)).setSelection(1, false);
        // A new page size sets limit to 10 and reloads from the first page rather than appending.
        // The list therefore holds ten rows starting at serial number 1.
        Support.waitFor(() -> a.limit == 10 && a.list.size() == 10);
        assertEquals(10, a.list.size());
        assertEquals("1", a.list.get(0).getSno());
    }

    @Test public void aPageEmptiedBeforeLoadMoreStillClosesTheLoadingDialog() {
        World w = Support.server().world;
        synchronized (w) { added.addAll(w.vehicles("1001")); w.vehicles.addAll(added); }
        LiveStatusActivityNew a = open(false);
        // Takes the duplicates out after the first page has loaded, so the load-more request finds
        // nothing beyond the first page.
        synchronized (w) { for (World.Vehicle v : added) w.vehicles.remove(w.vehicles.lastIndexOf(v)); }
        // Cleared so tearDown does not remove them again: lastIndexOf would give -1 and remove(-1)
        // would throw.
        added.clear();
        a.findViewById(R.id.load_more).performClick();
        // Only checks that the loading dialog shown for load more is dismissed when the answer
        // adds no rows.
        assertTrue(Support.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test public void searchVoiceRefreshAndCompactRows() {
        LiveStatusActivityNew a = open(false);
        EditText search = a.findViewById(R.id.edtlivesearch);
        search.setText("KA03 EF");
        // The search runs on the IME search action, not on each keystroke.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(a, "KA03 EF 9012");
        search.setText("ZZ99");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows the toast and empties the list.
        Support.waitFor(() -> "No record Found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No record Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.list.size());

        a.findViewById(R.id.voice_recording).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // Returns KA02 as if the speech activity had answered. The screen writes the result into
        // the search box and searches with it.
        shadowOf(a).receiveResult(voice.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("KA02"))));
        shows(a, "KA02 CD 5678");
        assertEquals("KA02", search.getText().toString());

        // Refresh clears the search box and reloads the unfiltered first page.
        a.getActionBar().getCustomView().findViewById(R.id.imgRefresh).performClick();
        shows(a, "KA01 AB 1234", "KA02 CD 5678", "KA03 EF 9012", "KA04 GH 3456", "KA05 JK 7890");
        assertEquals("", search.getText().toString());

        // imageView1 switches rows to the compact layout: tv1 joins date and location with " - ",
        // and the speed view is gone.
        a.findViewById(R.id.imageView1).performClick();
        View row = row(a, 1);
        LiveStatus s = a.list.get(1);
        assertEquals(s.getDateTime() + " - " + s.getLocation(), ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tvCurrentSpeed).getVisibility());
    }

    @Test public void subUserLiveStatusHidesSpeedAndDistanceAndOpensItsPlayback() {
        LiveStatusActivityNew a = open(true);
        assertTrue(a instanceof LiveStatusActivityNewParent);
        View row = row(a, 0);
        // Sub-user rows hide speed and distance but keep the location.
        assertEquals(View.GONE, row.findViewById(R.id.tvCurrentSpeed).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvDistance).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvCurrentLocation).getVisibility());
        row.findViewById(R.id.ivAcStatusrouteicon).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        // Sub-user playback goes to the parent variant and is keyed by box id instead of vehicle
        // name.
        assertEquals(RoutePlayBackActivityNewParent.class.getName(), route.getComponent().getClassName());
        assertEquals("BB1001", route.getStringExtra("boxId"));
        a.findViewById(R.id.imageView1).performClick();
        assertTrue(((TextView) row(a, 0).findViewById(R.id.tv1)).getText().toString().contains(" - "));
    }

    @Test public void olderLiveStatusListsFiltersSearchesAndRefreshes() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        Activity a = start(new Intent(RuntimeEnvironment.getApplication(), LiveStatusActivity.class));
        ListView lv = a.findViewById(R.id.lvlivestatus);
        assertTrue(Support.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5));
        assertEquals("All(5) Moving(1) Stopped(1)", text(a, R.id.txtAll) + " " + text(a, R.id.txtMoving) + " " + text(a, R.id.txtStopped));
        // The older screen filters in memory, so the count changes at once with no wait.
        a.findViewById(R.id.txtMoving).performClick();
        assertEquals(1, lv.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.edtlivesearch)).setText("ka04");
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(Support.texts(lv.getAdapter().getView(0, null, lv)).contains("KA04 GH 3456"));
        a.getActionBar().getCustomView().findViewById(R.id.imgRefresh).performClick();
        assertTrue(Support.waitFor(() -> lv.getAdapter().getCount() == 5));
    }

    @Test public void olderLiveStatusRefreshesAfterAFailedFirstLoadKeepsItsFilterAndShowsEachRowsOwnValues() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the first load fails. The network is restored right after the
        // activity is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        LiveStatusActivity a = (LiveStatusActivity) start(new Intent(RuntimeEnvironment.getApplication(), LiveStatusActivity.class));
        shadowOf(cm).setActiveNetworkInfo(net);
        ListView lv = a.findViewById(R.id.lvlivestatus);
        // Sixty seconds of main-looper time let the screen load again once the network is back;
        // the wait then expects all five rows.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(Support.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5));

        // Template for one live entry; String.format fills name, date, status, speed and location,
        // in that order.
        String e = "{\"ResponseStatus\":{\"Status\":\"true\"},\"VehName\":\"%s\",\"BoxId\":\"B\",\"Lastdate\":\"%s\",\"VehicleStatus\":\"%s\","
                + "\"Speed\":\"%s\",\"Distance\":\"9\",\"Location\":\"%s\",\"Latitude\":\"12.9\",\"Longitude\":\"77.5\",\"ACStatus\":\"\"}";
        Bundle b = new Bundle();
        b.putString("MESSAGE", "OK");
        b.putString("RESPONSE", "[" + String.format(e, "A", "2024-01-05T10:15:00", "Moving", "42", "MG Road") + ","
                + String.format(e, "B", "05/01/2024 10:15", "null", "", "Hebbal") + "]");
        // Delivers two entries straight to the completion callback. A is Moving at speed 42; B has
        // another date layout, status "null" and an empty speed.
        a.onCallComplete(b);
        String row = Support.texts(lv.getAdapter().getView(1, null, lv));
        // Row B must show its own date text and neither 42 nor Moving, so nothing from A carries
        // over into B's row.
        assertTrue(row, row.matches("(?s)B\n.*: 05/01/2024 10:15\n.*") && !row.matches("(?s).*(42|Moving).*"));

        a.findViewById(R.id.txtMoving).performClick();
        ListAdapter before = lv.getAdapter();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The reload after the Moving click replaces the adapter, and the new one still holds one
        // row, so the filter survives the refresh.
        assertTrue(Support.waitFor(() -> lv.getAdapter() != before));
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test public void recycledRowsGetTheirOwnMapAndStatusIcons() {
        ArrayList<LiveStatus> l = new ArrayList<>();
        // Row 0 is Towed with no GPS location; row 1 is Stopped at a named place.
        for (String[] v : new String[][] {{"Towed", " GPS SIGNAL NOT AVAILABLE"}, {"Stopped", "Hebbal"}}) {
            LiveStatus s = new LiveStatus();
            s.setProgressStatus(v[0]);
            s.setLocation(v[1]);
            l.add(s);
        }
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Both adapters fit the LiveStatusAdapter array, so the parent adapter is a subclass, and
        // each is run in full and compact mode.
        for (LiveStatusAdapter ad : new LiveStatusAdapter[] {new LiveStatusAdapter(c, l), new LiveStatusParentAdapter(c, l)})
            for (boolean compact : new boolean[] {false, true}) {
                ad.isCompactView = compact;
                // The Stopped row, built fresh, must have a status icon background. The compact
                // layout uses a different icon view.
                View row = ad.getView(1, null, null), icon = row.findViewById(compact ? R.id.ivAcStatusIcon : R.id.ivcurrentstatus);
                assertTrue(icon.getBackground() != null);
                // Reusing the same view for the Towed row must clear that background and hide the
                // map icon. Drawing Stopped into it again must make the map icon visible.
                ad.getView(0, row, null);
                assertNull(icon.getBackground());
                assertEquals(View.INVISIBLE, row.findViewById(R.id.ivMapIcon).getVisibility());
                ad.getView(1, row, null);
                assertEquals(View.VISIBLE, row.findViewById(R.id.ivMapIcon).getVisibility());
            }
    }
}

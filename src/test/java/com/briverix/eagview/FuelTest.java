/*
 * Runs the fuel screens against the shared test server on an h2000dp-tall screen, so that five
 * rows can be laid out as list children at once. The status test reaches FuelStatusActivity from
 * dashboard tag 8, checks each row's litre text against its donut gauge, pages with load more,
 * searches, and points the base URL at an unserved path to check that the progress dialog closes
 * on failure. The report test opens the filling and theft screens from the row icons; report()
 * drives their date and time pickers, submits, and then feeds a duplicate-entry response straight
 * into onCallComplete.
 */
package com.briverix.eagview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.FuelFillingCumTheftListItem;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import fleetserver.FleetServer;
import fleetserver.World;

/** Fuel: the fuel status list behind the fuel flag, and the filling and theft reports its row icons open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FuelTest {
    /**
     * Field of the shared server's data, so changes made here outlive the test unless restore
     * undoes them.
     */
    final World world = Support.server().world;

    @After public void restore() {
        FleetServer.plan = "EXPIRED";
        // The status test appends a sixth vehicle; trimming back to five gives later tests the
        // list they expect.
        synchronized (world) {
            while (world.vehicles.size() > 5) world.vehicles.remove(5);
        }
    }

    @Test public void statusListShowsGaugesSearchesAndLoadsMore() {
        Activity home = Robolectric.buildActivity(HomeActivity.class, Support.login(Support.USER, Support.PASSWORD, "FULL")).setup().get();
        synchronized (world) {
            world.vehicles.add(world.vehicles.get(1));   // a sixth row, so there is a second page
        }
        home.getWindow().getDecorView().findViewWithTag(8).performClick();
        Activity fuel = Robolectric.buildActivity(FuelStatusActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = fuel.findViewById(R.id.lvfuelstatus);
        // Five children is the first page: the sixth vehicle appears only after load more.
        assertTrue(Support.waitFor(() -> list.getChildCount() == 5));
        View row = list.getChildAt(0);
        assertEquals("KA01 AB 1234", ((TextView) row.findViewById(R.id.txtVehicleName)).getText().toString());
        for (int[] g : new int[][] {{R.id.txtFuelLevelPercentage, R.id.donut_progress}, {R.id.historyfuelText, R.id.historyProgress}}) {
            String litres = ((TextView) row.findViewById(g[0])).getText().toString();
            assertTrue(litres, litres.matches("\\d+\\.\\d Lt"));
            // Each gauge's progress is the litres as a percentage of 60, truncated: 30.0 Lt gives
            // 50, and 45.5 Lt gives (int) 75.83 = 75.
            assertEquals((int) (Double.parseDouble(litres.split(" ")[0]) / 60 * 100), ((DonutProgress) row.findViewById(g[1])).getProgress());
        }
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.rlHeader_hide).getVisibility());   // BB1003: no fuel sensor

        View more = fuel.findViewById(R.id.load_more);
        more.performClick();
        assertTrue(Support.waitFor(() -> list.getCount() == 6));
        // A second tap with no rows left hides the button and shows the end-of-results text.
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.VISIBLE, fuel.findViewById(R.id.load_more_result).getVisibility());

        EditText search = fuel.findViewById(R.id.edtlivesearch);
        search.setText("cd 56");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "cd 56" matches two vehicles; clearing the field and searching again brings back the
        // first page of five.
        assertTrue(Support.waitFor(() -> list.getCount() == 2));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Support.waitFor(() -> list.getCount() == 5));

        ((FuelStatusActivity) fuel).Black_Custmer = "http://api.fleet.example/none/";   // the request fails
        // The progress dialog shown for this failing search has to be dismissed, or the wait below
        // times out.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Support.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test public void rowIconsOpenFillingAndTheftReportsForTheChosenRange() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        // Built with no intent right after a login, the screen still loads its five rows.
        Activity fuel = Robolectric.buildActivity(FuelStatusActivity.class).setup().get();
        ListView list = fuel.findViewById(R.id.lvfuelstatus);
        assertTrue(Support.waitFor(() -> list.getChildCount() == 5));

        // BB1001 never loses fuel: its theft report answers "No data found"
        icon(list.getChildAt(0), R.id.imgFuelTheft, R.id.imgFuelTheftCheck).performClick();
        Intent theft1 = shadowOf(fuel).getNextStartedActivity();
        assertEquals("BB1001", theft1.getStringExtra("BBID"));
        // setup() alone is enough here, because the answer is read from the dialog the screen
        // shows.
        Robolectric.buildActivity(FuelFillingCumTheftActivity.class, theft1).setup();
        assertTrue(Support.waitFor(() -> Support.shownDialog() != null));
        assertTrue(Support.texts(Support.shownDialog().getWindow().getDecorView()).contains("No data found"));

        icon(list.getChildAt(0), R.id.imgFuelFilling, R.id.imgFuelFillingcheck).performClick();
        Intent filling = shadowOf(fuel).getNextStartedActivity();
        // The filling icon marks its intent with FUEL_FILLING as fuelType.
        assertEquals(FuelFillingCumActivity.FUEL_FILLING, filling.getIntExtra("fuelType", 0));
        report(Robolectric.buildActivity(FuelFillingCumActivity.class, filling).setup().get(), "FuelFillingMainModel");
        // either screen sends the other kind's dates as well
        report(Robolectric.buildActivity(FuelFillingCumTheftActivity.class, filling).setup().get(), "FueltheftMainModel");

        // Row 1's vehicle has theft data, so its theft intent must produce rows on both report
        // screens.
        icon(list.getChildAt(1), R.id.imgFuelTheft, R.id.imgFuelTheftCheck).performClick();
        Intent theft = shadowOf(fuel).getNextStartedActivity();
        report(Robolectric.buildActivity(FuelFillingCumTheftActivity.class, theft).setup().get(), "FueltheftMainModel");
        report(Robolectric.buildActivity(FuelFillingCumActivity.class, theft).setup().get(), "FuelFillingMainModel");
    }

    static View icon(View row, int plain, int ticked) {
        // A row shows each kind's icon either plain or ticked; whichever one is visible is
        // returned for tapping.
        return row.findViewById(row.findViewById(plain).getVisibility() == View.VISIBLE ? plain : ticked);
    }

    /** Picks the range from two days back at 12:00 AM (through the pickers) to today 11:59 PM, submits, reads the rows. */
    static void report(Activity a, String model) {
        ListView list = a.findViewById(R.id.lvfuelreport);
        // Waits out any progress dialog still showing, so the pickers act on a loaded screen.
        Support.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -2);
        Support.pickDate(a, R.id.tvfromdate, from);
        Support.pickTime(a, R.id.tvfromtime, 0, 0);
        // The optional space accepts both "12:00AM" and "12:00 AM".
        assertTrue(((TextView) a.findViewById(R.id.tvfromtime)).getText().toString().matches("12:00 ?AM"));
        a.findViewById(R.id.btnsubmit).performClick();
        assertTrue(Support.waitFor(() -> list.getCount() >= 2));
        String first = ((FuelFillingCumTheftListItem) list.getItemAtPosition(0)).START_DATE_TIME;
        // The first row starts on the chosen from-day, formatted yyyy-MM-dd, which shows the
        // picked date reached the request.
        assertTrue(first, first.startsWith(World.date(from.getTimeInMillis(), "yyyy-MM-dd")));

        // several aaData entries: each row is listed once
        String row = "{\"StartFuelLevel\":\"1\",\"EndFuelLevel\":\"9\",\"DifferenceFuelLevel\":\"8\",\"Duration\":\"00:05:00\",\"Distance\":\"0\","
                + "\"ActualDistance\":\"0\",\"StartDateTime\":\"s\",\"EndateTime\":\"e\",\"StartLocation\":\"a\",\"EndLocation\":\"b\"}";
        String entry = "{\"VehicleName\":\"v\",\"" + model + "\":[" + row + "]}";
        Bundle b = new Bundle();
        b.putString("MESSAGE", "OK");
        // iTotalRecords says 2, and aaData holds the same entry twice, each with one row under the
        // model key named by the caller; calling onCallComplete directly skips the network.
        b.putString("RESPONSE", "{\"iTotalRecords\":\"2\",\"aaData\":[" + entry + "," + entry + "]}");
        ((ServiceCallInterface) a).onCallComplete(b);
        // Identity rather than equals is compared, so each list position must hold a distinct
        // object.
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < list.getCount(); i++) assertTrue(seen.add(list.getItemAtPosition(i)));
    }
}

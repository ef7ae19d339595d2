/*
 * Tests the reports menu and each report screen against the server world's vehicles, reading the
 * lists back as text. Each test logs in with the FULL plan in @Before, keeping the returned
 * intent, and @After sets the plan back to EXPIRED. open builds a screen and waits for its loading
 * dialog to close, rows renders every adapter row through getView so rows off screen count too,
 * and lastLog reads the request a screen logged under a tag. Several tests set a screen's
 * DisplayLimit to 2 so that the world's five vehicles come back in pages of two.
 */
package com.briverix.eagview.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briverix.eagview.DailyReportActivityNew;
import com.briverix.eagview.HomeActivity;
import com.briverix.eagview.R;
import com.briverix.eagview.Support;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;
import fleetserver.World;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * The login's next intent, used to build HomeActivity with the same extras a real login
     * passes.
     */
    Intent home;

    @Before public void logIn() {
        home = Support.login(Support.USER, Support.PASSWORD, "FULL");
    }

    @After public void expire() {
        FleetServer.plan = "EXPIRED";
    }

    /**
     * Each screen opened this way shows a loading dialog first, and the helper returns only after
     * that dialog has closed.
     */
    static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        loaded();
        return a;
    }

    /** Waits until the screen's "Loading" dialog is gone. */
    static void loaded() {
        // The latest dialog is read again at each poll, so a newer dialog shown after the loading
        // one is the one checked.
        assertTrue(Support.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The rows of a report list, as shown, one per line. */
    static String rows(Activity a, int list) {
        ListView lv = a.findViewById(list);
        StringBuilder b = new StringBuilder();
        // A null convertView makes getView build a fresh row for each position; newlines inside a
        // row become spaces so every row is exactly one line.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            b.append(Support.texts(lv.getAdapter().getView(i, null, lv)).replace('\n', ' ')).append('\n');
        return b.toString();
    }

    static String lastLog(String tag) {
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag(tag);
        // With no entry under the tag, l.get(-1) throws and the test fails.
        return l.get(l.size() - 1).msg;
    }

    /**
     * Counts daysBack days back from today; a negative value moves into the future, as the
     * stoppage test does with -1 to pick tomorrow.
     */
    static void pickDate(Activity a, int field, int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        Support.pickDate(a, field, c);
    }

    @Test public void homeOpensTheMenuAndEachRowItsReport() {
        Activity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The home view tagged 3 appears only after home has loaded; clicking it must open the
        // report menu.
        assertTrue(Support.waitFor(() -> h.getWindow().getDecorView().findViewWithTag(3) != null));
        h.getWindow().getDecorView().findViewWithTag(3).performClick();
        assertEquals(ReportMenuListActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        Activity m = Robolectric.buildActivity(ReportMenuListActivity.class).setup().get();
        // rows[i] must open opens[i], so the two arrays are kept in the same order.
        int[] rows = {R.id.daily_layout, R.id.distance_layout, R.id.stopage_reports, R.id.overspeed_report,
                R.id.overstoppage_reports, R.id.refrigerator_reports, R.id.monthly_reports, R.id.detailSummry};
        Class<?>[] opens = {DailyReportActivityNew.class, DistanceReportDetailsActivity.class, StoppageReportActivity.class,
                OverSpeedReportAnalysisActivity.class, OverStoppageAnalysisActivity.class, RefrigratorTempReports.class,
                MonthlySummeryReportsActivity.class, DetailSummaryReport.class};
        for (int i = 0; i < rows.length; i++) {
            m.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test public void dailyListsTheDayFiltersByNameAndHidesNoRecordWhenRowsCome() {
        DailyReportActivityNew a = open(DailyReportActivityNew.class);
        assertTrue(rows(a, R.id.lvdailyreport).contains("KA01 AB 1234 Distance : "));
        ((EditText) a.findViewById(R.id.edtdailysearch)).setText("ka02");
        // The search matches regardless of case: "ka02" keeps only KA02 CD 5678.
        assertEquals(1, ((ListView) a.findViewById(R.id.lvdailyreport)).getAdapter().getCount());
        assertTrue(rows(a, R.id.lvdailyreport).startsWith("KA02 CD 5678"));
        ((EditText) a.findViewById(R.id.edtdailysearch)).setText("");
        View none = a.findViewById(R.id.tvdailyreportnorecord);
        pickDate(a, R.id.tvdailydate, 5); // before the tracks begin
        a.findViewById(R.id.btndailysubmit).performClick();
        loaded();
        assertEquals(View.VISIBLE, none.getVisibility());
        // One day back falls inside the tracks, so rows come back and the no-record view is hidden
        // again.
        pickDate(a, R.id.tvdailydate, 1);
        a.findViewById(R.id.btndailysubmit).performClick();
        loaded();
        assertEquals(View.GONE, none.getVisibility());
        assertTrue(rows(a, R.id.lvdailyreport).contains("KA01 AB 1234 Distance : "));

        // a row without distance, speed, stoppage or places shows none of the row's before it
        String r = "{\"VehicleName\":\"%s\",\"DriverName\":\"\",\"Distance\":\"%s\",\"MaxSpeed\":\"%s\",\"StoppageTime\":\"%s\","
                + "\"OverStoppages\":\"0\",\"OverSpeedings\":\"0\",\"StartLocation\":\"%s\",\"StopLocation\":\"\"}";
        Bundle b = new Bundle();
        b.putString("MESSAGE", "OK");
        // Row A carries values while row B has empty or literal "null" strings; the bundle goes
        // straight to onCallComplete without a request.
        b.putString("RESPONSE", "{\"objDailyReport\":[" + String.format(r, "A", "12.5", "61", "00:10:00", "Hebbal") + ","
                + String.format(r, "B", "", "null", "", "null") + "]}");
        a.onCallComplete(b);
        String second = rows(a, R.id.lvdailyreport).split("\n")[1];
        // Any of A's values in B's row would mean the parser kept values from the row before.
        assertFalse(second, second.matches(".*(12.5|61|00:10:00|Hebbal).*"));
    }

    @Test public void distanceSendsTheDrawersTimesAsHHmmssThenLoadsMoreAndSearches() {
        DistanceReportDetailsActivity a = open(DistanceReportDetailsActivity.class);
        // By default the request runs from 00:00:00 to 23:59:00 on dd-MM-yyyy dates, with the
        // space URL-encoded as %20.
        assertTrue(lastLog("distanceReport"), lastLog("distanceReport")
                .matches(".*beginDate=\\d\\d-\\d\\d-\\d{4}%2000:00:00&endDate=\\d\\d-\\d\\d-\\d{4}%2023:59:00&.*"));
        assertTrue(rows(a, R.id.lvdistancereport).startsWith("KA01 AB 1234 Driver : Ravi Kumar Distance (km) : "));
        // After menu item 2 is clicked, the from time is picked as 21:05.
        shadowOf(a).clickMenuItem(2);
        Support.pickTime(a, R.id.tvfromtime, 21, 5);
        // 21:05 is shown in 12-hour form as 9:05 PM but sent as 21:05:00.
        assertEquals("9:05 PM", ((TextView) a.findViewById(R.id.tvfromtime)).getText().toString());
        a.DisplayLimit = 2; // five vehicles: pages of two
        a.findViewById(R.id.btnsubmit).performClick();
        loaded();
        assertTrue(lastLog("distanceReport").contains("%2021:05:00&endDate="));
        // The first page holds two rows and shows load more; one more page brings the list to
        // four.
        assertEquals(2, rows(a, R.id.lvdistancereport).split("\n").length);
        assertEquals(View.VISIBLE, a.findViewById(R.id.load_more).getVisibility());
        a.findViewById(R.id.load_more).performClick();
        loaded();
        assertEquals(4, rows(a, R.id.lvdistancereport).split("\n").length);

        EditText search = a.getActionBar().getCustomView().findViewById(R.id.edtlivesearch);
        search.setText("ka03");
        // The search runs on the keyboard's search action rather than while typing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded();
        assertTrue(rows(a, R.id.lvdistancereport).matches("KA03 EF 9012 Driver : Anil Rao Distance \\(km\\) : [0-9.]+ \n"));
        search.setText("nothing like it");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded();
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        // A search with no match shows a toast and makes load_more_result visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.load_more_result).getVisibility());
    }

    @Test public void stoppageCountsOnlyStopsOfTheChosenInterval() {
        StoppageReportActivity a = open(StoppageReportActivity.class);
        ((Spinner) a.findViewById(R.id.spinnerinterval)).setSelection(6); // "10 and more"
        String today = ((TextView) a.findViewById(R.id.tvtodate)).getText().toString();
        // Minus one day is tomorrow: the pick is refused with a dialog and the to date keeps
        // today's value.
        pickDate(a, R.id.tvtodate, -1);
        assertTrue(Support.texts(Support.shownDialog().getWindow().getDecorView()).contains("You are not allowed to select future date"));
        assertEquals(today, ((TextView) a.findViewById(R.id.tvtodate)).getText().toString());
        Support.shownDialog().dismiss();
        pickDate(a, R.id.tvfromdate, 1);
        pickDate(a, R.id.tvtodate, 1);
        a.findViewById(R.id.btnsubmit).performClick();
        loaded();
        Matcher m = Pattern.compile("KA01 AB 1234 Driver : Ravi Kumar Stoppages : (\\d+) Stoppage time : (\\d+):(\\d\\d):(\\d\\d)").matcher(rows(a, R.id.lvdistancereport));
        assertTrue(rows(a, R.id.lvdistancereport), m.find());
        int count = Integer.parseInt(m.group(1));
        assertTrue(count > 0);
        // Each stop in the "10 and more" interval lasts at least 10 minutes, so hours*60+minutes
        // must reach 10 per stop; for example, 3 stops need at least 0:30, and dropping the
        // seconds can only lower the total.
        assertTrue(Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3)) >= 10 * count);
    }

    @Test public void overSpeedShowsEachVehiclesLimitAndCount() {
        Activity a = open(OverSpeedReportAnalysisActivity.class);
        // (?s) lets .* run across the newlines between rows, so KA03's row may be anywhere in the
        // list.
        assertTrue(rows(a, R.id.lvdistancereport), rows(a, R.id.lvdistancereport)
                .matches("(?s).*KA03 EF 9012 Driver : Anil Rao Over-speeds : \\d+ Speed limit : 60 Max speed : \\d+ .*"));
    }

    @Test public void overStoppageShowsEachVehiclesLimit() {
        Activity a = open(OverStoppageAnalysisActivity.class);
        assertTrue(rows(a, R.id.lvdistancereport), rows(a, R.id.lvdistancereport).matches("(?s).*KA03 EF 9012 Driver : Anil Rao Over-stoppages : \\d+ Stoppage limit : 45 .*"));
    }

    @Test public void refrigeratorShowsTemperaturesOnlyWhereASensorIs() {
        Activity a = open(RefrigratorTempReports.class);
        String r = rows(a, R.id.lvdistancereport);
        assertTrue(r, r.matches("(?s).*KA03 EF 9012 Current : -?[0-9.]+ °C Highest : -?[0-9.]+ °C Lowest : -?[0-9.]+ °C.*"));
        // A vehicle without a sensor shows a fixed text instead of temperatures.
        assertTrue(r, r.contains("KA01 AB 1234 No temperature sensor \n"));
    }

    @Test public void monthlyShowsTheMonthsTotals() {
        Activity a = open(MonthlySummeryReportsActivity.class);
        // No leading .* here, so KA01 AB 1234 must be the first row.
        assertTrue(rows(a, R.id.lvdistancereport), rows(a, R.id.lvdistancereport)
                .matches("(?s)KA01 AB 1234 Distance \\(km\\) : [0-9.]+ Ignition time : [0-9:]+ Driving time : [0-9:]+ .*"));
    }

    @Test public void detailSummaryShowsEachValueUnderItsLabel() {
        Activity a = open(DetailSummaryReport.class);
        assertTrue(rows(a, R.id.lvdistancereport), rows(a, R.id.lvdistancereport).matches("(?s)KA01 AB 1234 Distance \\(km\\) [0-9.]+ "
                + "Stoppage time \\d+:\\d\\d:\\d\\d Maximum speed \\(km/h\\) \\d+ Over-speedings \\d+ \n.*"));
    }

    /** Pages of two over the five vehicles: load more until the last page, an empty search, then a search. */
    static void pagesOfTwo(Activity a) {
        // After submitting, two clicks on load more bring 2, then 4, then all 5 rows, and the last
        // page hides the button; an empty search goes back to the first two rows with the button
        // visible, and a search for "ka", which every vehicle name contains, lists all five with
        // it hidden.
        View more = a.findViewById(R.id.load_more);
        a.findViewById(R.id.btnsubmit).performClick();
        loaded();
        more.performClick();
        loaded();
        more.performClick();
        loaded();
        assertEquals(5, rows(a, R.id.lvdistancereport).split("\n").length);
        assertEquals(View.GONE, more.getVisibility());
        EditText search = a.getActionBar().getCustomView().findViewById(R.id.edtlivesearch);
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded();
        assertTrue(rows(a, R.id.lvdistancereport), rows(a, R.id.lvdistancereport).matches("KA01 AB 1234 .*\nKA02 CD 5678 .*\n"));
        assertEquals(View.VISIBLE, more.getVisibility());
        search.setText("ka");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded();
        assertEquals(5, rows(a, R.id.lvdistancereport).split("\n").length);
        assertEquals(View.GONE, more.getVisibility());
    }

    /**
     * Repeats the same paging and search checks on six report screens, each with DisplayLimit set
     * before pagesOfTwo submits.
     */
    @Test public void eachReportHidesLoadMoreAfterItsLastPageAndSearchesStartAtTheFirst() {
        DistanceReportDetailsActivity d = open(DistanceReportDetailsActivity.class);
        d.DisplayLimit = 2;
        pagesOfTwo(d);
        StoppageReportActivity s = open(StoppageReportActivity.class);
        s.DisplayLimit = 2;
        pagesOfTwo(s);
        OverSpeedReportAnalysisActivity o = open(OverSpeedReportAnalysisActivity.class);
        o.DisplayLimit = 2;
        pagesOfTwo(o);
        RefrigratorTempReports r = open(RefrigratorTempReports.class);
        r.DisplayLimit = 2;
        pagesOfTwo(r);
        MonthlySummeryReportsActivity m = open(MonthlySummeryReportsActivity.class);
        m.DisplayLimit = 2;
        pagesOfTwo(m);
        DetailSummaryReport ds = open(DetailSummaryReport.class);
        ds.DisplayLimit = 2;
        pagesOfTwo(ds);
    }

    @Test public void stoppageAndDetailSummaryCloseLoadingWhenTheServerFails() {
        World w = Support.server().world;
        // Adding null to the vehicles is done under the world's lock, and the finally block
        // removes it so later tests see the usual list.
        synchronized (w) {
            w.vehicles.add(null); // the stand-in now fails every report request
        }
        try {
            // open asserts that the loading dialog closes, so each screen must close it even when
            // its request fails.
            open(StoppageReportActivity.class);
            open(DetailSummaryReport.class);
        } finally {
            synchronized (w) {
                w.vehicles.remove(null);
            }
        }
    }

    @Test public void cameraImagesOpens() {
        Activity a = Robolectric.buildActivity(CameraImagesReportActivity.class).setup().get();
        // Checks only that the screen builds and shows its "Camera Images" text.
        assertTrue(Support.texts(a.getWindow().getDecorView()).contains("Camera Images"));
    }
}

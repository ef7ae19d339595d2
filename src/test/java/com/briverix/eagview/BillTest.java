/*
 * Drives the current-bill screen from dashboard tile 7 and checks the invoice number, amounts and
 * paid status it fills in from the shared test server. It then follows the previous-bills button
 * into MyPreviousBillList, which receives every bill as a JSON array in the "bil_array" extra and
 * lists all but the first entry, the current bill.
 */
package com.briverix.eagview;

import static com.briverix.eagview.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class BillTest {
    @After public void restore() {
        // FleetServer.plan is static, and one server serves every test in the JVM, so it is put
        // back after each test.
        FleetServer.plan = "EXPIRED";
    }

    @Test public void currentBillShowsAndOpensThePreviousBills() throws Exception {
        Intent i = HomeTest.tile(HomeTest.home(), 7);
        MyCurrentBillActivity b = Robolectric.buildActivity(MyCurrentBillActivity.class, i).setup().get();
        assertTrue(Support.waitFor(() -> text(b, R.id.textView2).length() > 0));
        Calendar month = Calendar.getInstance();
        // The expected invoice number is built from the run's own clock with the same yyyyMM
        // pattern, so the assertion follows the current month.
        String now = new SimpleDateFormat("yyyyMM").format(month.getTime());
        assertEquals(": INV-1001-" + now, text(b, R.id.textView2));
        assertEquals(": 5", text(b, R.id.textView4));
        assertEquals(": 2210", text(b, R.id.textView14));
        assertEquals("Not Paid", text(b, R.id.textView18));
        b.findViewById(R.id.btnpreviousbills).performClick();
        Intent p = HomeTest.next(b);
        assertEquals(MyPreviousBillList.class.getName(), p.getComponent().getClassName());
        // Three bills arrive in the extra but only two rows show, because the first array entry is
        // the current bill and is not listed.
        assertEquals(3, new JSONArray(p.getStringExtra("bil_array")).length());
        MyPreviousBillList list = Robolectric.buildActivity(MyPreviousBillList.class, p).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(2, rows.getAdapter().getCount());
        // The first listed row is last month's invoice, so the month is stepped back by one before
        // formatting.
        month.add(Calendar.MONTH, -1);
        String row = Support.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(row, row.contains("INV-1001-" + new SimpleDateFormat("yyyyMM").format(month.getTime())));
        assertTrue(row, row.contains("Paid"));
        assertEquals(View.GONE, list.findViewById(R.id.tvmapnorecord).getVisibility());

        // with the current bill alone there is no previous bill
        String current = new JSONArray().put(new JSONArray(p.getStringExtra("bil_array")).get(0)).toString();
        // A one-entry array holding only the current bill gives zero rows and shows the no-record
        // text instead of hiding it.
        MyPreviousBillList none = Robolectric.buildActivity(MyPreviousBillList.class, new Intent(p).putExtra("bil_array", current)).setup().get();
        assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvmapnorecord).getVisibility());
    }
}

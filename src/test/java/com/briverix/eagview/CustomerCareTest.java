/*
 * Exercises the customer-care screen opened from dashboard tile 6: the helpline numbers it fills
 * from the server, the confirm dialog shown before a call, the CALL_PHONE permission path, and the
 * service-request form whose text must reach the server's record for customer 1001. helpline() is
 * the shared entry point and returns only once the accounts number has arrived, so later reads see
 * loaded text.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerCareTest {
    @After public void restore() {
        // Both the plan and customer 1001's request list live in the shared server, so clearing
        // them keeps the exact-list check in serviceRequestReachesTheServer independent of earlier
        // runs.
        FleetServer.plan = "EXPIRED";
        Support.server().world.customer("1001").requests.clear();
    }

    /** Customer care opened from its dashboard tile, with the numbers from the server shown. */
    static CustomerCareHelplineActivity helpline() {
        Intent i = HomeTest.tile(HomeTest.home(), 6);
        CustomerCareHelplineActivity c = Robolectric.buildActivity(CustomerCareHelplineActivity.class, i).setup().get();
        TextView account = c.findViewById(R.id.txt_account_details_no);
        // The accounts line is the readiness signal; the service and sales lines are then read
        // without a further wait.
        assertTrue(Support.waitFor(() -> account.getText().toString().equals("Accounts 18001234563")));
        return c;
    }

    @Test public void numbersComeFromTheServerAndATapCalls() {
        CustomerCareHelplineActivity c = helpline();
        assertEquals("Service  18001234561", ((TextView) c.findViewById(R.id.txt_customer_support)).getText().toString());
        assertEquals("Sales  18001234562", ((TextView) c.findViewById(R.id.txt_sale_support_no)).getText().toString());
        c.findViewById(R.id.sale_support_no).performClick();
        Dialog d = Support.shownDialog();
        assertEquals("18001234562", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
        d.findViewById(R.id.btnOk).performClick();
        // Without CALL_PHONE granted, pressing OK asks for that permission with request code 2 and
        // starts no activity.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(c).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, shadowOf(c).getLastRequestedPermission().requestCode);
        assertNull(HomeTest.next(c));
        // Once the permission is granted, confirming the dialog on the service number starts an
        // ACTION_CALL with a tel: URI for that number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        c.findViewById(R.id.customer_no).performClick();
        Support.shownDialog().findViewById(R.id.btnOk).performClick();
        Intent call = HomeTest.next(c);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:18001234561", call.getDataString());
    }

    @Test public void serviceRequestReachesTheServer() {
        CustomerCareHelplineActivity c = helpline();
        c.findViewById(R.id.service_request).performClick();
        Intent i = HomeTest.next(c);
        // Opening the request form also finishes the helpline screen.
        assertTrue(c.isFinishing());
        ServiceRequestActivity s = Robolectric.buildActivity(ServiceRequestActivity.class, i).setup().get();
        // Sending with an empty field shows a dialog asking for text, which is dismissed before
        // the real request is typed.
        s.findViewById(R.id.btnsend).performClick();
        assertTrue(Support.waitFor(() -> Support.shownDialog() != null));
        assertTrue(Support.texts(Support.shownDialog().getWindow().getDecorView()).contains("Please enter your request"));
        Support.shownDialog().dismiss();
        ((EditText) s.findViewById(R.id.edtrequest)).setText("GPS box in KA01 AB 1234 & its SIM");
        s.findViewById(R.id.btnsend).performClick();
        assertTrue(Support.waitFor(() -> Support.shownDialog() != null));
        assertTrue(Support.texts(Support.shownDialog().getWindow().getDecorView()).contains("Service request 1 registered"));
        // The server holds the text exactly as typed, spaces and ampersand included, so the
        // request body has to carry them through intact.
        assertEquals(List.of("GPS box in KA01 AB 1234 & its SIM"), Support.server().world.customer("1001").requests);
    }
}

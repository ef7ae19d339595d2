/*
 * Checks the vehicle spinner of the map icon screen against the server's vehicle list, including
 * how rows with empty fields are read. The second test swaps the vehicles route for a fixed answer
 * and puts the old route back in finally. The @After method resets the plan, so later tests see an
 * unchanged server.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.briverix.eagview.list.RoutePlayBackSpinner;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fleetserver.FleetServer;
import fleetserver.Route;

@RunWith(RobolectricTestRunner.class)
public class MapIconTest {
    @After public void tearDown() {
        FleetServer.plan = "EXPIRED";
    }

    @Test public void mapIconScreenListsTheVehicles() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        Spinner s = LiveStatusTest.start(new Intent(RuntimeEnvironment.getApplication(), MapIconChangeActivity.class)).findViewById(R.id.vehicle_name);
        // The adapter is set only once the vehicles answer has arrived, so the test waits for it
        // before counting rows.
        assertTrue(Support.waitFor(() -> s.getAdapter() != null));
        StringBuilder b = new StringBuilder();
        // Joins each row's vehicle name with '|' so the whole order is checked in one string,
        // starting with the "Choose Vehicle" row at position 0.
        for (int i = 0; i < s.getAdapter().getCount(); i++) b.append(((RoutePlayBackSpinner) s.getAdapter().getItem(i)).getVehicleName()).append('|');
        assertEquals("Choose Vehicle|KA01 AB 1234|KA02 CD 5678|KA03 EF 9012|KA04 GH 3456|KA05 JK 7890|", b.toString());
    }

    @Test public void aRowWithoutNameOrBoxIdTakesNothingFromTheRowBefore() throws Exception {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        // Keeps the current handler so the finally block can put it back.
        Route vehicles = Support.server().route("/api/blackbox/vehicles");
        String ok = "{\"ResponseStatus\":{\"Status\":\"true\"},";
        // Two vehicle rows: the first fully filled, the second with empty vehname and bbid.
        Support.server().route("/api/Blackbox/Vehicles", q -> "[" + ok + "\"vehname\":\"KA01 AB 1234\",\"bbid\":\"BB1001\"}," + ok + "\"vehname\":\"\",\"bbid\":\"\"}]");
        try {
            Spinner s = LiveStatusTest.start(new Intent(RuntimeEnvironment.getApplication(), MapIconChangeActivity.class)).findViewById(R.id.vehicle_name);
            assertTrue(Support.waitFor(() -> s.getAdapter() != null));
            // Position 2 is the second vehicle row because position 0 holds "Choose Vehicle"; if
            // parsing carried values over, it would show KA01 AB 1234 and BB1001 instead of empty
            // strings.
            RoutePlayBackSpinner row = (RoutePlayBackSpinner) s.getAdapter().getItem(2);
            assertEquals("", row.getVehicleName());
            assertEquals("", row.getBoxID());
        } finally {
            Support.server().route("/api/Blackbox/Vehicles", vehicles);
        }
    }
}

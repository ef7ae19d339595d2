/*
 * Drives the login screen under Robolectric against the server world reached through
 * Support.server(), checking where each kind of user lands and which preferences the login writes.
 * Most tests log in through Support.login, which returns the next started Intent (null for the
 * expired plan, where the user stays on the screen), then read the default SharedPreferences. The
 * tests change shared static state: FleetServer.plan, customer 1001's fuel value and the main
 * user's password. The @After method puts each of these back before the next test runs.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Reads the same default preferences the app writes, so the assertions see exactly what the
     * login stored.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs after every test, including a failing one, because the world from Support.server() and
     * the static plan outlive a single test; without it a changed password or fuel value would
     * leak into later tests.
     */
    @After public void restore() {
        FleetServer.plan = "EXPIRED";
        Support.server().world.customer("1001").fuel = 1;
        Support.server().world.user(Support.USER).password = Support.PASSWORD;
    }

    @Test public void mainUserOnFullReachesHomeWithFuel() {
        Intent next = Support.login(Support.USER, Support.PASSWORD, "FULL");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A main user ends up with the login flag set, customer 1001 stored and the fuel feature
        // on.
        assertTrue(prefs().getBoolean("is_user_login", false));
        assertEquals("1001", prefs().getString("customer_id", ""));
        assertTrue(prefs().getBoolean("is_fuel_feature_enabled", false));
    }

    @Test public void aPasswordWithASpaceLogsIn() {
        Support.server().world.user(Support.USER).password = "demo 123";
        Intent next = Support.login(Support.USER, "demo 123", "FULL");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test public void subUserOnTrialReachesParentHomeAndFuelFollowsTheAnswer() {
        // Preset to true so the last assertion can tell that login overwrote the flag from the
        // server's answer rather than keeping the old value.
        prefs().edit().putBoolean("is_fuel_feature_enabled", true).commit();
        // Fuel 0 on the sub-user's customer is what should turn the stored flag off.
        Support.server().world.customer("1001").fuel = 0;
        Intent next = Support.login(Support.SUB_USER, Support.SUB_PASSWORD, "TRIAL");
        assertEquals(ParentHome.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_sub_user", false));
        assertFalse(prefs().getBoolean("is_fuel_feature_enabled", true));
    }

    @Test public void expiredShowsTheDialogAndStays() {
        // A null result means no next activity was started, so the user stays on the login screen
        // behind the dialog.
        assertNull(Support.login(Support.USER, Support.PASSWORD, "EXPIRED"));
        assertTrue(Support.texts(Support.shownDialog().getWindow().getDecorView()).contains("The BlackBox App has been expired"));
    }

    @Test public void emptyFieldsAndAWrongPasswordAreRefused() {
        // Called only to make sure the server exists, since this test builds the screen itself
        // instead of going through Support.login.
        Support.server();
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // Empty fields should set an error on each EditText.
        Support.typeLogin(login, "", "");
        assertEquals("Enter User Name", ((EditText) login.findViewById(R.id.edtusername)).getError().toString());
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.edtpassword)).getError().toString());
        Support.typeLogin(login, Support.USER, "wrong");
        // The refusal arrives after a request, so the test waits for a toast before reading its
        // text.
        Support.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Username not found or password did not match!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().getBoolean("is_user_login", false));
    }

    @Test public void aLoggedInUserIsForwarded() {
        // Both flags are preset as if a sub-user were already logged in; the screen should forward
        // on creation without any input.
        prefs().edit().putBoolean("is_user_login", true).putBoolean("is_sub_user", true).commit();
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        assertEquals(ParentHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Clearing is_sub_user and building a fresh screen checks the other branch, where a main
        // user goes to HomeActivity.
        prefs().edit().putBoolean("is_sub_user", false).commit();
        Intent home = shadowOf(Robolectric.buildActivity(LogInActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}

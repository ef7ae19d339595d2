/*
 * Covers the sub-user dashboard: reaching it by a real login, its ticker, its buttons, logout, and
 * an expired plan found when the screen starts. parentHome logs in, removes any stored
 * announcement_details preference, builds the screen and waits for the ticker text, and most tests
 * start from there. The @After method resets the plan and the sub-user's password, which some
 * tests change on the server.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class ParentHomeTest {
    @After public void restore() {
        FleetServer.plan = "EXPIRED";
        Support.server().world.user(Support.SUB_USER).password = Support.SUB_PASSWORD;
    }

    /** The sub-user's dashboard after a real login (its announcement left out), once the re-login behind the trial check shows the ticker. */
    static ParentHome parentHome() {
        return parentHome(Support.SUB_PASSWORD);
    }

    /**
     * The password is a parameter so a test can first change the server's password and then check
     * that the dashboard still starts with it.
     */
    static ParentHome parentHome(String password) {
        Intent start = Support.login(Support.SUB_USER, password, "FULL");
        assertEquals(ParentHome.class.getName(), start.getComponent().getClassName());
        // Removing the key before the screen is built means the ticker text checked below comes
        // from this run rather than from a value left in preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("announcement_details").commit();
        ParentHome p = Robolectric.buildActivity(ParentHome.class, start).setup().get();
        TextView ticker = p.findViewById(R.id.tvScroll);
        assertTrue(Support.waitFor(() -> ticker.length() > 0));
        assertEquals("Service centre closed on Sunday. Call 1800 123 4561 for help.", ticker.getText().toString());
        return p;
    }

    /**
     * Clicks the view with the given id and returns the class name of the activity it started;
     * getNextStartedActivity consumes that entry, so each call reads only its own click.
     */
    static String opened(ParentHome p, int id) {
        p.findViewById(id).performClick();
        return shadowOf(p).getNextStartedActivity().getComponent().getClassName();
    }

    @Test public void liveStatusAndMapOpenTheirScreens() {
        ParentHome p = parentHome();
        assertEquals(LiveStatusActivityNewParent.class.getName(), opened(p, R.id.imglivestatus));
        assertEquals(LocationOnMapActivity.class.getName(), opened(p, R.id.imgmap));
    }

    @Test public void aPasswordWithASpaceReLogsIn() {
        Support.server().world.user(Support.SUB_USER).password = "sub 123";
        parentHome("sub 123");
    }

    @Test public void logoutGoesBackToLogin() {
        ParentHome p = parentHome();
        p.findViewById(R.id.imglogout).performClick();
        // Finishing can come after the logout work completes, so the test waits for it.
        assertTrue(Support.waitFor(p::isFinishing));
        assertEquals(LogInActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // Logout must remove the login flag entirely rather than set it to false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(p).contains("is_user_login"));
    }

    @Test public void expiredTrialOnStartSendsBackToLogin() {
        Intent start = Support.login(Support.SUB_USER, Support.SUB_PASSWORD, "FULL");
        // The plan is switched after login but before the screen is built, so the check the screen
        // makes at start sees an expired plan.
        FleetServer.plan = "EXPIRED";
        ParentHome p = Robolectric.buildActivity(ParentHome.class, start).setup().get();
        assertTrue(Support.waitFor(() -> Support.shownDialog() != null));
        AlertDialog d = (AlertDialog) Support.shownDialog();
        assertTrue(Support.texts(d.getWindow().getDecorView()).contains("has been expired"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so that the activity started by the button is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LogInActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(p).getBoolean("is_user_login", true));
    }
}

/*
 * Checks that a password changed on the server after login is caught by several screens, each
 * showing the same dialog, and that confirming the dialog logs out. changedDialog polls
 * Robolectric's shown dialogs for one that is showing and contains the changed-password text. The
 * @After method puts back the plan and the main user's password.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.briverix.eagview.Reports.ReportMenuListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordCheckTest {
    @After public void restore() {
        FleetServer.plan = "EXPIRED";
        Support.server().world.user(Support.USER).password = Support.PASSWORD;
    }

    /** Waits for the password-changed dialog (other dialogs may show after it). */
    static AlertDialog changedDialog() {
        // A one-element array lets the lambda store the dialog it finds, since a lambda cannot
        // assign a local variable; if none turns up, the method returns null.
        Dialog[] found = new Dialog[1];
        Support.waitFor(() -> (found[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && Support.texts(d.getWindow().getDecorView()).contains("Your password has been changed")).findFirst().orElse(null)) != null);
        return (AlertDialog) found[0];
    }

    @Test public void aChangedPasswordLogsOutToTheLoginScreen() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        // Changed after login, so the screens built below start with stored credentials that no
        // longer match.
        Support.server().world.user(Support.USER).password = "changed1";
        for (Class<? extends Activity> c : new Class[] {FuelStatusActivity.class, RoutePlayBackActivity.class,
                LocationOnMapSingleVehicleActivity.class, NotificationHandlerActivity.class, LiveStatusActivityNew.class}) {
            // Each listed screen only has its dialog dismissed, and a screen that never shows the
            // dialog makes changedDialog return null and the dismiss call fail.
            Robolectric.buildActivity(c).setup();
            changedDialog().dismiss();
        }
        Activity reports = Robolectric.buildActivity(ReportMenuListActivity.class).setup().get();
        // The positive button on the reports screen's dialog is what starts the logout.
        changedDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent next = shadowOf(reports).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so the screens opened earlier do not
        // stay behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Both the login flag and the customer id must be gone from preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(reports).contains("is_user_login"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(reports).contains("customer_id"));
    }
}

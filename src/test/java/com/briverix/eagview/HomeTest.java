/*
 * Exercises the dashboard HomeActivity after a real login: the ticker and notification badge, the
 * bill banner it starts, each tile's target screen, the admin-password dialog before settings,
 * sign-out, and the expired-plan and newer-version dialogs, plus a non-numeric version code.
 * home(), tile(), next() and opened() are reused by other test classes. next() skips the bill
 * banner and permission-request intents the dashboard starts on its own, so callers see the screen
 * a tap opened. Server state that a test changes is put back in restore().
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briverix.eagview.Reports.ReportMenuListActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After public void restore() {
        // Tests change the plan, version code, fuel flag and password in the shared server; these
        // are the baseline values every test starts from.
        FleetServer.plan = "EXPIRED";
        Support.server().world.versioncode = "1";
        Support.server().world.customer("1001").fuel = 1;
        Support.server().world.user(Support.USER).password = Support.PASSWORD;
    }

    /** The main user's dashboard after a real login, once the trial check and the re-login behind it have shown the ticker. */
    static HomeActivity home() {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, Support.login(Support.USER, Support.PASSWORD, "FULL")).setup().get();
        assertTrue(Support.waitFor(() -> ((TextView) h.findViewById(R.id.tvScroll)).length() > 0));
        return h;
    }

    /** Taps dashboard tile tag and returns the screen it starts. */
    static Intent tile(HomeActivity h, int tag) {
        ((View) h.findViewById(R.id.layoutImages).getParent()).findViewWithTag(tag).performClick();
        // Tiles are found by tag in the parent of layoutImages, so tags rather than positions
        // choose them: 5 is settings, 7 the bill, 9 sign-out.
        return next(h);
    }

    /** The next activity started, past the bill banner and the location permission request that start with the dashboard. */
    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Permission requests come through as intents with no component and an action ending in
        // REQUEST_PERMISSIONS; those and BillBanner intents are skipped, so a null result means
        // the tap started no screen.
        while (i != null && (i.getComponent() == null ? i.getAction().endsWith("REQUEST_PERMISSIONS")
                : i.getComponent().getClassName().equals(BillBanner.class.getName())))
            i = shadowOf(a).getNextStartedActivity();
        return i;
    }

    static String opened(HomeActivity h, int tag) {
        Intent i = tile(h, tag);
        // Null when the tap showed a dialog instead of starting a screen, as for tags 5 and 9.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test public void startShowsTickerAndBadgeAndOpensTheBillBanner() {
        HomeActivity h = home();
        assertEquals("Service centre closed on Sunday. Call 1800 123 4561 for help.", ((TextView) h.findViewById(R.id.tvScroll)).getText().toString());
        assertTrue(Support.waitFor(() -> h.findViewById(R.id.relativeLayout1).getVisibility() == View.VISIBLE));
        // The badge shows a positive count with no leading zero.
        assertTrue(((TextView) h.findViewById(R.id.textView1)).getText().toString().matches("[1-9][0-9]*"));
        // The banner intent arrives after setup, so it is waited for.
        assertTrue(Support.waitFor(() -> shadowOf(h).peekNextStartedActivity() != null));
        Intent banner = shadowOf(h).getNextStartedActivity();
        assertEquals(BillBanner.class.getName(), banner.getComponent().getClassName());
        assertEquals("1001", banner.getStringExtra("mUserID"));
        BillBanner b = Robolectric.buildActivity(BillBanner.class, banner).setup().get();
        TextView t = b.findViewById(R.id.tvbanner);
        assertTrue(Support.waitFor(() -> t.length() > 0));
        // Banner text comes from the server's bill: an amount in whole rupees, then the period and
        // the due date.
        assertTrue(t.getText().toString(), t.getText().toString().matches("Your bill of Rs \\d+ for .* is due on .*"));
        b.findViewById(R.id.btnclose).performClick();
        assertTrue(b.isFinishing());
        // the location permission asked for on start: its answer is told
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(h).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 answers the start-up location request; granting it toasts the
        // confirmation.
        h.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Permissions granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test public void everyTileOpensItsScreen() {
        HomeActivity h = home();
        // Waits for the badge, which is tapped below to open notifications.
        assertTrue(Support.waitFor(() -> h.findViewById(R.id.relativeLayout1).getVisibility() == View.VISIBLE));
        assertEquals(LiveStatusActivityNew.class.getName(), opened(h, 0));
        assertEquals(LocationOnMapSingleVehicleActivity.class.getName(), opened(h, 1));
        assertEquals(RoutePlayBackActivity.class.getName(), opened(h, 2));
        assertEquals(ReportMenuListActivity.class.getName(), opened(h, 3));
        assertEquals(NotificationHandlerActivity.class.getName(), opened(h, 4));
        assertEquals(CustomerCareHelplineActivity.class.getName(), opened(h, 6));
        assertEquals(MyCurrentBillActivity.class.getName(), opened(h, 7));
        assertEquals(FuelStatusActivity.class.getName(), opened(h, 8));
        h.findViewById(R.id.relativeLayout1).performClick();
        assertEquals(NotificationHandlerActivity.class.getName(), next(h).getComponent().getClassName());
        // Tile 9 starts no screen; it shows a log-out confirmation instead.
        assertNull(opened(h, 9));
        assertTrue(Support.texts(Support.shownDialog().getWindow().getDecorView()).contains("Do you want to log out from Blackbox ?"));
    }

    @Test public void fuelTileShowsItsMessageWhenTheFlagIsOff() {
        // With customer 1001's fuel flag at 0, tile 8 shows a message dialog and starts nothing.
        Support.server().world.customer("1001").fuel = 0;
        HomeActivity h = home();
        assertNull(opened(h, 8));
        assertTrue(Support.texts(Support.shownDialog().getWindow().getDecorView()).contains("This feature is not enabled for you."));
    }

    @Test public void settingsOpenAfterTheAdminPassword() {
        HomeActivity h = home();
        // Tile 5 first shows a password dialog; an empty field sets an error on it and keeps the
        // dialog open.
        assertNull(opened(h, 5));
        Dialog d = Support.shownDialog();
        EditText pw = d.findViewById(R.id.edtpassword);
        d.findViewById(R.id.btnOk).performClick();
        assertEquals("Please enter your password.", pw.getError().toString());
        pw.setText("wrong");
        d.findViewById(R.id.btnOk).performClick();
        // A wrong password closes the dialog and toasts; the check involves the server, hence the
        // wait.
        assertTrue(Support.waitFor(() -> !d.isShowing()));
        assertEquals("password Incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(opened(h, 5));
        Dialog d2 = Support.shownDialog();
        ((EditText) d2.findViewById(R.id.edtpassword)).setText("admin123");
        // admin123 is customer 1001's admin password on the server, and a match opens
        // NotificationOnOffActivity.
        d2.findViewById(R.id.btnOk).performClick();
        assertTrue(Support.waitFor(() -> shadowOf(h).peekNextStartedActivity() != null && !d2.isShowing()));
        assertEquals(NotificationOnOffActivity.class.getName(), next(h).getComponent().getClassName());
    }

    @Test public void passwordsWithASpaceReachTheServer() {
        // A password containing a space must reach the server intact for both the login and the
        // dashboard's later re-logins to succeed.
        Support.server().world.user(Support.USER).password = "demo 123";
        Intent start = Support.login(Support.USER, "demo 123", "FULL");
        // icons and ticker then come from the dashboard's re-logins with the kept password
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("icon_visible").remove("announcement_details").commit();
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        assertTrue(Support.waitFor(() -> ((TextView) h.findViewById(R.id.tvScroll)).length() > 0
                && ((View) h.findViewById(R.id.layoutImages).getParent()).findViewWithTag(5) != null));
        // The admin password gets a space too and is restored in finally, because restore() does
        // not reset it.
        Support.server().world.customer("1001").admin = "admin 123";
        try {
            assertNull(opened(h, 5));
            Dialog d = Support.shownDialog();
            ((EditText) d.findViewById(R.id.edtpassword)).setText("admin 123");
            d.findViewById(R.id.btnOk).performClick();
            assertTrue(Support.waitFor(() -> shadowOf(h).peekNextStartedActivity() != null && !d.isShowing()));
            assertEquals(NotificationOnOffActivity.class.getName(), next(h).getComponent().getClassName());
        } finally {
            Support.server().world.customer("1001").admin = "admin123";
        }
    }

    @Test public void signOutIconLogsOutToLogin() {
        HomeActivity h = home();
        View signOut = h.findViewById(R.id.imgSignOut);
        assertTrue(signOut.isShown());
        signOut.performClick();
        ((AlertDialog) Support.shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming sign-out finishes the dashboard, starts login and removes is_user_login
        // altogether.
        assertTrue(Support.waitFor(() -> h.isFinishing()));
        Intent i = next(h);
        assertEquals(LogInActivity.class.getName(), i.getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(h).contains("is_user_login"));
    }

    @Test public void expiredTrialOnStartSendsBackToLogin() {
        Intent start = Support.login(Support.USER, Support.PASSWORD, "FULL");
        // Setting the plan to EXPIRED after the login but before the dashboard starts makes its
        // trial check fail.
        FleetServer.plan = "EXPIRED";
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        assertTrue(Support.waitFor(() -> Support.shownDialog() != null));
        AlertDialog d = (AlertDialog) Support.shownDialog();
        assertTrue(Support.texts(d.getWindow().getDecorView()).contains("has been expired"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's work finish before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LogInActivity.class.getName(), next(h).getComponent().getClassName());
        // With a default of true, this passes only if is_user_login is stored as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(h).getBoolean("is_user_login", true));
    }

    @Test public void newerVersionOffersTheStoreLink() {
        // Raising the server's version code to 2 brings up the update dialog.
        Support.server().world.versioncode = "2";
        HomeActivity h = home();
        assertTrue(Support.waitFor(() -> Support.shownDialog() != null));
        AlertDialog d = (AlertDialog) Support.shownDialog();
        assertEquals("Update available", shadowOf(d).getTitle().toString());
        // The negative button, not the positive one, opens the store page.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = next(h);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.briverix.eagview", i.getDataString());
    }

    @Test public void aVersionCodeThatIsNoNumberIsPassedOver() {
        // A code that is not a whole number leaves a TAGGGG log entry and shows no dialog.
        Support.server().world.versioncode = "2.1";
        home();
        assertTrue(Support.waitFor(() -> !ShadowLog.getLogsForTag("TAGGGG").isEmpty()));
        assertNull(Support.shownDialog());
    }
}

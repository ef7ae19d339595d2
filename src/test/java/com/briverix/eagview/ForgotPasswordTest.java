/*
 * Covers the forgot-password screen reached from the login screen's textView1. A known user name
 * makes the server replace that user's password and the app return to login, after which the new
 * password logs in. An empty name gets a field error, and an unknown name gets a server message
 * while the stored password stays unchanged. open() touches Support.server() before building the
 * login screen, and send() returns the text of whichever dialog the answer shows.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @After public void restore() {
        FleetServer.plan = "EXPIRED";
        // The reset test changes the stored password in the shared server, so it is set back for
        // every later test.
        Support.server().world.user(Support.USER).password = Support.PASSWORD;
    }

    /** Opens ForgotPassword from the login screen, sends the user name and returns the answer's dialog text. */
    static String send(Activity forgot, String user) {
        ((EditText) forgot.findViewById(R.id.edittext1)).setText(user);
        forgot.findViewById(R.id.btnSend).performClick();
        // The wait's result is not asserted here; callers check the returned text instead.
        Support.waitFor(() -> Support.shownDialog() != null);
        return Support.texts(Support.shownDialog().getWindow().getDecorView());
    }

    static Activity open() {
        Support.server();
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.textView1).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotPassword.class, next).setup().get();
    }

    @Test public void newPasswordIsStoredAndLogsIn() {
        Activity forgot = open();
        assertTrue(send(forgot, Support.USER).contains("Password has been sent to your registered mobile number."));
        // The new password is read straight from the server's record, since the dialog only says
        // that it was sent.
        String sent = Support.server().world.user(Support.USER).password;
        assertNotEquals(Support.PASSWORD, sent);
        ((AlertDialog) Support.shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The return to login follows the dialog's positive button and is waited for before the
        // intent is read.
        Support.waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals(LogInActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), Support.login(Support.USER, sent, "FULL").getComponent().getClassName());
    }

    @Test public void emptyAndUnknownNamesAreRefused() {
        Activity forgot = open();
        forgot.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter the user name", ((EditText) forgot.findViewById(R.id.edittext1)).getError().toString());
        assertTrue(send(forgot, "nobody").contains("Login name not found."));
        // Neither refused attempt may have changed the stored password.
        assertEquals(Support.PASSWORD, Support.server().world.user(Support.USER).password);
    }
}

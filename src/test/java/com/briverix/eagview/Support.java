package com.briverix.eagview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fleetserver.FleetServer;

/** What the tests share: the fleet server stand-in, a real login, waiting for the app's background answers. */
public final class Support {
    /** Users of stubs/server/world.json. */
    public static final String USER = "demo", PASSWORD = "demo123", SUB_USER = "demosub", SUB_PASSWORD = "sub123";

    public static FleetServer server() {
        try {
            return FleetServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until done holds (real requests run on pool threads), at most 20 s. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + Long.getLong("waitMillis", 20000);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
    }

    /** Types user and password into the login screen and taps Log in, as a user does. */
    public static void typeLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtusername)).setText(user);
        ((EditText) login.findViewById(R.id.edtpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
    }

    /**
     * Logs in through LogInActivity with the licence answer set to plan (tests only), and returns the screen it starts
     * (HomeActivity for the main user, ParentHome for a sub-user), or null when the login stays.
     */
    public static Intent login(String user, String password, String plan) {
        server();
        FleetServer.plan = plan;
        Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        typeLogin(login, user, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || shownDialog() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The dialog on screen, if any, other than a progress dialog. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    /** Every text a view tree shows, one per line. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the alert on screen, which is then closed. */
    public static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d != null && d.isShowing());
        String m = shadowOf(d).getMessage().toString();
        d.dismiss();
        return m;
    }

    /** Taps a field and returns the date or time picker it opens. */
    public static AlertDialog picker(Activity a, int field) {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(field).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's OK and lets the screen take the value. */
    public static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pickDate(Activity a, int field, Calendar day) {
        DatePickerDialog d = (DatePickerDialog) picker(a, field);
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ok(d);
    }

    public static void pickTime(Activity a, int field, int hour, int minute) {
        TimePickerDialog d = (TimePickerDialog) picker(a, field);
        d.updateTime(hour, minute);
        ok(d);
    }
}

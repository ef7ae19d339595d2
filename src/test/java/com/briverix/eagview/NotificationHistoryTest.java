/*
 * Exercises the notification history screen: its list, ticked rows marked read or deleted, the
 * all-notifications dialog, and a delete whose reply is an HTML error page. The tests change the
 * server world's shared notification list, so @Before copies the list and each item's read flag,
 * and @After restores both while holding the world's lock. The h2000dp qualifier makes the screen
 * tall, so the list can lay out all six rows and getChildAt can reach each of them.
 */
package com.briverix.eagview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import fleetserver.FleetServer;
import fleetserver.Route;
import fleetserver.World;

/** Notification history: the list, ticked rows marked read or deleted, the all-notifications dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NotificationHistoryTest {
    /**
     * The world is shared by all tests that use Support.server(), so every change made here must
     * be undone in restore.
     */
    final World world = Support.server().world;
    final List<World.Notification> saved = new ArrayList<>();
    /**
     * Holds each saved item's read flag at the same index as the item in saved.
     */
    final List<Boolean> read = new ArrayList<>();

    @Before public void save() {
        saved.addAll(world.notifications);
        for (World.Notification n : saved) read.add(n.read);
    }

    @After public void restore() {
        FleetServer.plan = "EXPIRED";
        // Holds the world's monitor while the list and flags are rewritten, the same lock
        // ReportTest takes before it changes the world.
        synchronized (world) {
            world.notifications.clear();
            world.notifications.addAll(saved);
            // Resetting the flags on the saved objects themselves undoes any read marking the test
            // made on them.
            for (int i = 0; i < saved.size(); i++) saved.get(i).read = read.get(i);
        }
    }

    /**
     * Waits until the list shows six rows, the number of notifications the saved world starts
     * with, then returns the activity cast to its type so tests can reach its adapter.
     */
    static NotificationHandlerActivity open(Activity a) {
        ListView list = a.findViewById(R.id.lvnotify);
        assertTrue(Support.waitFor(() -> list.getChildCount() == 6));
        return (NotificationHandlerActivity) a;
    }

    /**
     * True only when every given row's adapter item reports "Read"; with no rows given it returns
     * true.
     */
    static boolean read(NotificationHandlerActivity a, int... rows) {
        for (int i : rows) if (!"Read".equals(a.mNotificationHandlerAdapter.getItem(i).getNotificationRead())) return false;
        return true;
    }

    @Test public void historyListsNotificationsAndTickedRowsAreMarkedReadThenDeleted() {
        Activity home = Robolectric.buildActivity(HomeActivity.class, Support.login(Support.USER, Support.PASSWORD, "FULL")).setup().get();
        // Clicks the home view tagged 4 and builds the history screen from the intent it started,
        // so the screen is reached the way a user would reach it.
        home.getWindow().getDecorView().findViewWithTag(4).performClick();
        NotificationHandlerActivity a = open(Robolectric.buildActivity(NotificationHandlerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get());
        ListView list = a.findViewById(R.id.lvnotify);
        World.Notification newest = saved.get(0);
        // The first row shows the type label, the message and the time formatted with this
        // pattern, each followed by a newline as Support.texts joins them.
        assertEquals("Over-speed\n" + newest.msg + "\n" + World.date(newest.time, "EEE, MMM dd yyyy, h:mm a") + "\n",
                Support.texts(list.getChildAt(0)));
        assertFalse(read(a, 0) || read(a, 1));

        // Clicking a row ticks it; rows 0 and 1 are ticked before the action bar's tick marks them
        // read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imgTick).getVisibility());
        a.getActionBar().getCustomView().findViewById(R.id.imgTick).performClick();
        assertTrue(Support.waitFor(() -> read(a, 0, 1)));
        // Row 2 was never ticked, so it must still be unread.
        assertFalse(read(a, 2));

        list.performItemClick(list.getChildAt(0), 0, 0);
        a.getActionBar().getCustomView().findViewById(R.id.imgDelete).performClick();
        // Deleting one of the six rows leaves five, and the newest message must no longer appear
        // anywhere in the list.
        assertTrue(Support.waitFor(() -> a.mNotificationHandlerAdapter.getCount() == 5));
        assertFalse(Support.texts(list).contains(newest.msg));
    }

    @Test public void allNotificationsDialogMarksAllReadDeletesAllOrCloses() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        NotificationHandlerActivity a = open(Robolectric.buildActivity(NotificationHandlerActivity.class).setup().get());
        View all = a.getActionBar().getCustomView().findViewById(R.id.imgChecked);

        all.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Mark all read", ((Button) d.findViewById(R.id.btnOk)).getText().toString());
        assertEquals("Delete all", ((Button) d.findViewById(R.id.btnCancel)).getText().toString());
        // Closing through ivdeletestatus must dismiss the dialog without marking anything read.
        d.findViewById(R.id.ivdeletestatus).performClick();
        assertFalse(d.isShowing());
        assertFalse(read(a, 0));

        all.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Mark all read must reach every one of the six rows.
        assertTrue(Support.waitFor(() -> read(a, 0, 1, 2, 3, 4, 5)));

        all.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Delete all empties the adapter, and the no-record view becomes visible.
        assertTrue(Support.waitFor(() -> a.mNotificationHandlerAdapter.getCount() == 0));
        assertEquals(0, ((ListView) a.findViewById(R.id.lvnotify)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvnotifynorecord).getVisibility());
    }

    // A failed delete closes its progress dialog and keeps the list.
    @Test public void aFailedDeleteClosesItsProgress() throws Exception {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        NotificationHandlerActivity a = open(Robolectric.buildActivity(NotificationHandlerActivity.class).setup().get());
        ListView list = a.findViewById(R.id.lvnotify);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Keeps the current delete handler so the finally block can restore it.
        Route delete = Support.server().route("/api/pumas/pumadeletenotification");
        try {
            // The delete route now answers with an HTML page instead of the usual reply.
            Support.server().route("/api/pumas/PumaDeleteNotification", q -> "<!DOCTYPE html><html>Service Unavailable</html>");
            a.getActionBar().getCustomView().findViewById(R.id.imgDelete).performClick();
            assertTrue(Support.waitFor(() -> Support.shownDialog() != null));
            // Whichever dialog reports the failure, no progress dialog may still be showing.
            for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
        } finally {
            Support.server().route("/api/pumas/PumaDeleteNotification", delete);
        }
        // Checked after the route is restored: the failed delete must have left all six rows.
        assertEquals(6, a.mNotificationHandlerAdapter.getCount());
    }
}

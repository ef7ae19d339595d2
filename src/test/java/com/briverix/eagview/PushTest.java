/*
 * Covers push messaging: the registration token sent with the login, the new home screen receiving
 * it, and the alert screen a push opens. Before each test, reflection clears three static fields
 * left set by an earlier test's Application, so nothing from an earlier test's Application is
 * reused; @After resets the plan.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.briverix.eagview.notifications.NotificationAlert;
import com.briverix.eagview.util.Config;
import com.briverix.eagview.util.PreferenceKey;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** Singletons an earlier test's Application left behind (on a device the process holds one Application). */
    @Before public void forgetEarlierApplications() throws Exception {
        // Each pair names a class and one of its static fields; setAccessible lets fields that are
        // not public be written too.
        for (Object[] f : new Object[][] {{PreferenceKey.class, "instance"}, {Config.class, "gcm"}, {GoogleCloudMessaging.class, "instance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            // The target object is null because the fields are static.
            field.set(null, null);
        }
    }

    @After public void restore() {
        FleetServer.plan = "EXPIRED";
    }

    @Test public void theRegistrationTokenGoesWithTheLoginAndReachesHomeActivityNew() {
        Support.login(Support.USER, Support.PASSWORD, "FULL");
        android.app.Application app = RuntimeEnvironment.getApplication();
        String token = GCMRegistrar.getRegistrationId(app);
        // The token starts with Config.SENDER_ID followed by a colon.
        assertTrue(token.startsWith(Config.SENDER_ID + ":"));
        // The server must store the device ID and the token, joined by one space, as the user's
        // device.
        assertEquals(LogInActivity.getDeviceID(app) + " " + token, Support.server().world.user(Support.USER).device);
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.imageview1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutImages).getVisibility());
        // gcmId is filled in after the screen is set up, so the test waits until it equals the
        // token.
        assertTrue(Support.waitFor(() -> token.equals(home.gcmId)));
    }

    @Test public void notificationAlertShowsTheMessageAndOpensTheHistory() {
        // The type and message extras take the place of a received push.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NotificationAlert.class)
                .putExtra("type", "1").putExtra("message", "KA01 AB 1234 ignition on");
        Activity alert = Robolectric.buildActivity(NotificationAlert.class, push).setup().get();
        Dialog d = Support.shownDialog();
        assertTrue(Support.texts(d.getWindow().getDecorView()).contains("KA01 AB 1234 ignition on"));
        ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Support.waitFor(() -> shadowOf(alert).peekNextStartedActivity() != null);
        assertEquals(NotificationHandlerActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alert.isFinishing());
    }
}

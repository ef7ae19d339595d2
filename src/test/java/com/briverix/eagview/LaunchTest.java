/*
 * Checks under Robolectric that the application object is an AppController and that the package's
 * launch intent targets LogInActivity. It then checks that the activity built from that intent has
 * EditText fields for username and password and shows the text "Log in".
 */
package com.briverix.eagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test public void launcherOpensTheLoginScreenWithItsFields() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LogInActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before the view lookups below.
        Activity login = Robolectric.buildActivity(LogInActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.edtusername) instanceof EditText);
        assertTrue(login.findViewById(R.id.edtpassword) instanceof EditText);
        assertTrue(Support.texts(login.getWindow().getDecorView()).contains("Log in"));
    }
}

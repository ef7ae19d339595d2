/*
 * Checks that the sandbox runs the app's Application subclass and that the default
 * uncaught-exception handler in place logs under the FirebaseCrash tag, both an earlier "Activity
 * created" entry and the very Throwable passed in, compared by identity.
 */
package com.briverix.eagview;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    @Test public void anUncaughtExceptionIsReported() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        Throwable crash = new IllegalStateException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrash").stream().anyMatch(l -> "Activity created".equals(l.msg)));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrash").stream().anyMatch(l -> l.throwable == crash));
    }
}

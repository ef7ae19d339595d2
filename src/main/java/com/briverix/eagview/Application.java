/*
 * Base Application that logs a Firebase Crash breadcrumb and wraps the default uncaught-exception
 * handler so that every uncaught throwable is reported to Firebase Crash first.
 */
package com.briverix.eagview;

import com.google.firebase.crash.FirebaseCrash;

public class Application extends android.app.Application {

   @Override
    public void onCreate() {
       super.onCreate();
        FirebaseCrash.log("Activity created");
        // Reports the throwable, then passes the crash on to the previous handler.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                FirebaseCrash.report(throwable);
                // With no earlier handler, the throwable is only reported and nothing else handles
                // it.
                if (previous != null)
                    previous.uncaughtException(thread, throwable);
            }
        });
    }
}

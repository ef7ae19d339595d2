package com.briverix.eagview;

import com.google.firebase.crash.FirebaseCrash;

public class Application extends android.app.Application {

   @Override
    public void onCreate() {
       super.onCreate();
        FirebaseCrash.log("Activity created");
        // Replaces the default handler and only reports the throwable, so it does not pass the
        // crash on to the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                FirebaseCrash.report(paramThrowable);
            }
        });
    }
}

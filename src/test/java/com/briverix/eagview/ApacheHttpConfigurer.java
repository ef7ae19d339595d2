package com.briverix.eagview;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * android-all holds Android's own copies of some org.apache.http classes, and Robolectric's sandbox prefers
 * them to httpclient 4.5.14's: https through DefaultHttpClient then fails with IncompatibleClassChangeError.
 * Loading org.apache.http outside the sandbox (from the jar) fixes it. The fleet server stand-in (package fleetserver)
 * is loaded outside it too, so one server serves every sandbox of the test JVM.
 */
public class ApacheHttpConfigurer extends AndroidConfigurer {
    public ApacheHttpConfigurer(ShadowProviders shadowProviders) { super(shadowProviders); }

    @Override public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
        builder.doNotAcquirePackage("fleetserver.");
    }
}

package com.briverix.eagview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would: the manifest's launcher activity under Robolectric, with the fleet server stand-in
 * running. -Dlogin=user:password types them into the login screen and taps Log in. Prints what the screen (and any
 * dialog) shows and writes target/start.png. Run: mvn -q test -Dtest=StartApp [-Dlogin=demo:demo123]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test public void start() throws Exception {
        Support.server();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        String login = System.getProperty("login");
        if (login != null) {
            Support.typeLogin(a, login.split(":", 2)[0], login.split(":", 2)[1]);
            Support.waitFor(() -> Support.shownDialog() != null);
        }
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getSimpleName() + "\n" + Support.texts(root));
        Dialog d = Support.shownDialog();
        if (d != null) System.out.println("== dialog\n" + Support.texts(d.getWindow().getDecorView()));
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

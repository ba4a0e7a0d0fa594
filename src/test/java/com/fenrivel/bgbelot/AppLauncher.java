package com.fenrivel.bgbelot;

import android.app.Activity;
import android.content.Intent;

import com.fenrivel.base.activities.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.ApiServer;
import stubs.ContentServer;

/**
 * The start (README): runs the stand-in servers on this machine, sends the manifest's launcher
 * intent and follows the app from screen to screen, printing each one and saving its screenshot
 * under target/screens/. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ApiServer api = new ApiServer();
        ApiServer.trustCertificate();
        ContentServer content = new ContentServer(AppDriver.app().getString(R.string.API_URL),
                AppDriver.app().getResources().getStringArray(R.array.CONTENT_REFERENCES));
        try {
            File screens = new File(System.getProperty("basedir", "."), "target/screens");
            Intent intent = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
            int step = 1;
            while (intent != null) {
                Activity activity = AppDriver.open(intent);
                File png = AppDriver.screenshot(activity, new File(screens, step++ + "-" + activity.getClass().getSimpleName() + ".png"));
                System.out.println("SCREEN " + activity.getClass().getName() + " -> " + png);
                if (activity instanceof UIActivity) {
                    break;
                }
                intent = AppDriver.nextStarted(60_000);
            }
        } finally {
            content.stop();
            api.stop();
        }
    }
}

package com.fenrivel.bgbelot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import app.shared.core.environment.EnvironmentConfig;

/**
 * Plays Android's part for the tests and the launcher: builds each activity that the app starts,
 * and lets the main looper run while background work finishes.
 */
public class AppDriver {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds the activity that the intent names and takes it to resumed. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, the clock moving on, until the app starts an activity; null past the limit. */
    public static Intent nextStarted(long realMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            run(100);
        }
        return null;
    }

    /** Lets the clock move on by the given time with the main looper running, and background threads a moment. */
    public static void run(long fakeMillis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fakeMillis));
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the endpoints back as a new process has them: nothing applied from the console, PRODUCTION_ values. */
    public static void resetEndpoints() throws ReflectiveOperationException {
        Field target = EnvironmentConfig.class.getDeclaredField("targetUrl");
        Field applied = EnvironmentConfig.class.getDeclaredField("applied");
        target.setAccessible(true);
        applied.setAccessible(true);
        target.set(EnvironmentConfig.instance, null);
        applied.set(EnvironmentConfig.instance, false);
        EnvironmentConfig.instance.setTargetPort(-1);
        EnvironmentConfig.instance.init(app());
    }

    /** Saves what the activity's window shows as a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

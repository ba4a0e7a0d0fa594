/*
 * Checks the Lottie splash animations. The loading splash loops frames 60 to 120 until SessionData
 * reports ready, then hides itself and its background. The in-game splash builds its background
 * and animation views in code and loops the same frames after an intro that starts at frame 0. The
 * ready flag is static, so it is reset before and after each test.
 */
package com.fenrivel.bgbelot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.fenrivel.base.activities.InGameSplashActivity;
import com.fenrivel.base.activities.UserFeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.core.shared.session.SessionData;
import app.shared.core.device.SplashAnimator;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        // Frame callbacks stay paused, so the animations only move when the test ends them or
        // drives AppDriver.run.
        ShadowChoreographer.setPaused(true);
        // Starts not ready, so the loading splash keeps looping until the test sets the flag.
        SessionData.getInstance().setReady(false);
    }

    @After
    public void tearDown() {
        SessionData.getInstance().setReady(false);
    }

    /** Waits for the animation's composition, which Lottie loads off the main thread. */
    private static LottieDrawable loaded(LottieAnimationView view) throws InterruptedException {
        // Gives up after 100 rounds of AppDriver.run(50), and the assertion below then fails with
        // no composition.
        for (int i = 0; i < 100 && view.getComposition() == null; i++) {
            AppDriver.run(50);
        }
        assertNotNull(view.getComposition());
        return (LottieDrawable) view.getDrawable();
    }

    @Test
    public void loadingSplashLoopsFrames60To120UntilTheSessionIsReadyThenHides() throws Exception {
        Activity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        activity.setContentView(R.layout.loading_layout);
        new SplashAnimator(activity).start();
        LottieAnimationView animation = activity.findViewById(R.id.lottieAnimationId);
        LottieDrawable drawable = loaded(animation);

        // Ending the first run while the session is not ready leaves the animation looping frames
        // 60 to 120 and still visible.
        drawable.endAnimation();
        assertEquals(60, (int) animation.getMinFrame());
        assertEquals(120, (int) animation.getMaxFrame());
        assertEquals(View.VISIBLE, animation.getVisibility());

        // Once the flag is true, the next end of a run hides both the animation and the splash
        // background.
        SessionData.getInstance().setReady(true);
        drawable.endAnimation();
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.splashBackgroundId).getVisibility());
    }

    @Test
    public void inGameSplashBuildsItsSplashAndLoopsFrames60To120AfterTheIntro() throws Exception {
        InGameSplashActivity activity = Robolectric.buildActivity(InGameSplashActivity.class).setup().get();
        FrameLayout container = activity.findViewById(R.id.splashContainer);
        // The container holds exactly the background at index 0 and the animation view at index 1,
        // so the animation is drawn above the background.
        assertEquals(2, container.getChildCount());
        assertEquals(R.id.splash_background_view_id, container.getChildAt(0).getId());
        assertEquals(R.id.lootie_animation_view_id, container.getChildAt(1).getId());

        LottieAnimationView intro = activity.findViewById(R.id.animation_id);
        LottieDrawable drawable = loaded(intro);
        // The intro starts from frame 0, and once it ends the range narrows to the 60 to 120 loop.
        assertEquals(0, (int) intro.getMinFrame());
        drawable.endAnimation();
        assertEquals(60, (int) intro.getMinFrame());
        assertEquals(120, (int) intro.getMaxFrame());
    }
}

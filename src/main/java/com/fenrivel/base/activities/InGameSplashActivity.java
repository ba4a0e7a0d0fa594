/*
 * Holds a splash screen that plays a Lottie animation alongside a SplashAnimator. It publishes
 * itself through a static field while alive. onCreate sets the layout, starts the SplashAnimator
 * and plays the Lottie intro. An end listener then replays frames 60–120. Touches near the left
 * edge open the debug console.
 */
package com.fenrivel.base.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrivel.bgbelot.R;
import com.fenrivel.utils.console.ConsoleToggle;

import app.shared.core.device.SplashAnimator;

public class InGameSplashActivity extends BaseActivity {

    private LottieAnimationView animationView;

    /**
     * Set in onCreate. It is cleared in onDestroy only if it still points at this instance, so a
     * newer instance stays registered.
     */
    public static Context activityInstance;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every touch event within 20 px of the left edge calls ConsoleToggle.show. The event is
        // still dispatched normally.
        int X = (int)e.getX();

        if(X <= 20)
            ConsoleToggle.show(this);

        return super.dispatchTouchEvent(e);
    }

    SplashAnimator splashController;

    @Override
    public void onBackPressed() {
        //SOFT LOCK BACK BUTTON
    }

    private void setupAnimation() {
        animationView = findViewById(R.id.animation_id);
        // Loads data.json from the app assets, with its images taken from the images/ asset
        // folder.
        animationView.setAnimation("data.json");
        animationView.setImageAssetsFolder("images/");

        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Loop the animation over frames 60 to 120 once the intro has played
                animationView.setMinAndMaxFrame(60, 120);
                // Each time the segment finishes, onAnimationEnd runs again and replays it.
                animationView.playAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        animationView.playAnimation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ingame_splash_layout);

        activityInstance = this;

        // The controller is created and started here. onResume, which always follows onCreate,
        // calls resume on it.
        splashController = new SplashAnimator(this);

        splashController.start();

        setupAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        animationView.cancelAnimation();

        if (activityInstance == this)
            activityInstance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        splashController.resume();
    }

}

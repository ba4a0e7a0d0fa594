/*
 * Owns one banner ad view placed in the FrameLayout that holds a given anchor view, and moves that
 * anchor through a ViewPositioner to make room for it. The constructor needs an Activity as its
 * context and reads the banner unit id from session data. loadBanner swaps in a test id when the
 * test resource flag is set, then on the UI thread removes any old banner and adds and loads a new
 * one, with BannerAdListener handling the results. removeBanner detaches and destroys the view
 * found by the shared ad view id, and runOnPreDraw lets the listener defer positioning until
 * layout has run.
 */
package com.fenrivel.base.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenrivel.bgbelot.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import shared.core.app.ads.config.AdSettings;
import shared.core.app.layout.ViewPositioner;
import shared.core.app.logging.AppLogger;
import shared.core.app.session.SessionData;

public class BannerAdManager {
    public String adUnitId;
    View anchorView;
    Context context;
    private Activity activity;
    AdSettings reporter;
    ViewPositioner positioner;
    private Boolean initialized = false;
    AdView adView;

    public BannerAdManager(Context context, View anchorView, AdSettings reporter) {
        this.context = context;
        // Throws ClassCastException unless the context is an Activity; the Activity is needed
        // later for runOnUiThread and findViewById.
        this.activity = (Activity) context;
        this.anchorView = anchorView;
        this.reporter = reporter;
        positioner = new ViewPositioner(context, reporter);
        adUnitId = SessionData.getInstance().getBannerAdUnitId();
        initialized = true;
    }


    /**
     * Runs the action once, just before the view's next draw, when layout sizes are known; the
     * listener removes itself after that first call, and returning true lets the draw go ahead.
     */
    final void runOnPreDraw(final View view, final Runnable action) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                action.run();
                // Asks the view for its current observer because the one captured at registration
                // may no longer be alive by then.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public void loadBanner() {
        AppLogger.log(context, "Loading Ad Banner", false);
        boolean shouldUseTestAd = context.getResources().getBoolean(R.bool.ADMOB_TEST);
        if (shouldUseTestAd) {
            // The test id is stored in the field, so it also applies to every later load.
            adUnitId = context.getResources().getString(R.string.ADMOB_BANNER_TEST_ID);
        }
        try {
            // When loadBanner is called on the UI thread this runnable runs at once, so the catch
            // below also sees its exceptions; from another thread only the posting is covered.
            activity.runOnUiThread(() -> {
                if (initialized) {
                    FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    // The anchor's parent must be a FrameLayout, or this cast throws.
                    FrameLayout parentLayout = (FrameLayout) anchorView.getParent();
                    // Already on the UI thread here, so removeBanner's own runOnUiThread runs
                    // immediately and the old view with the same id is gone before the new one is
                    // added; passing true also resets the anchor offset to 0.
                    removeBanner(true);
                    adView = new AdView(context);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(adUnitId);
                    adView.setId(R.id.adView);
                    adView.setLayoutParams(adViewParams);
                    adView.setAdListener(new BannerAdListener(this));
                    parentLayout.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    AppLogger.log(context, "Can't load. Banner not initialized or disabled.", false);
                    positioner.position(anchorView, 0, Gravity.BOTTOM);
                }
            });
        } catch (Exception e) {
            AppLogger.logError(context, e, false);
        }
    }

    public void removeBanner(Boolean adIsLoaded) {
        AppLogger.log(context, "Removing banner with resize: " + adIsLoaded, false);
        activity.runOnUiThread(() -> {
            if (initialized) {
                // Looks the banner up by its id instead of using the field, and stores the result
                // back into adView.
                adView = activity.findViewById(R.id.adView);
                FrameLayout parent = (FrameLayout) anchorView.getParent();
                if (adView != null) {
                    parent.removeView(adView);
                    adView.destroy();
                    // Only callers passing true reset the anchor; the listener passes false.
                    if (adIsLoaded) {
                        positioner.position(anchorView, 0, Gravity.BOTTOM);
                    }
                } else {
                    AppLogger.log(context, "There is no AdMob banner to unload", false);
                }
            } else {
                AppLogger.log(context, "Can't unload. Banner not initialized", false);
            }
        });
    }
}

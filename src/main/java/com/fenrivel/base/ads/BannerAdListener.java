/*
 * Reacts to banner load results for the BannerAdManager it is given, reading that manager's
 * context, settings, anchor view, positioner and ad view. On success or failure it does one of two
 * things. When the settings mark banners disabled, it removes the banner. Otherwise it waits for
 * the anchor's next pre-draw pass and positions the anchor with the space a smart banner needs. A
 * successful load also routes paid events into attribution revenue logging.
 */
package com.fenrivel.base.ads;

import android.view.Gravity;

import com.fenrivel.base.attribution.Attribution;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import shared.core.app.logging.AppLogger;

class BannerAdListener extends AdListener {
    final BannerAdManager manager;

    BannerAdListener(BannerAdManager bannerAdManager){
        this.manager = bannerAdManager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // Only these four codes get a log line; any other code falls through without one.
        switch (error.getCode()) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                AppLogger.log(manager.context, "Something happened internally; for instance, an invalid response was received from the ad server.", false);
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                AppLogger.log(manager.context, "The ad request was invalid; for instance, the ad unit ID was incorrect.", false);
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                AppLogger.log(manager.context, "The ad request was unsuccessful due to network connectivity.", false);
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                AppLogger.log(manager.context, "The ad request was successful, but no ad was returned due to lack of ad inventory.", false);
                break;
        }
        // Passing false removes the banner without repositioning the anchor.
        if (manager.reporter.bannerDisabled){
            manager.removeBanner(false);
        }
        else {
            manager.runOnPreDraw(manager.anchorView, () -> {
                // A nonzero height means the ad view still occupies layout space, so the anchor
                // keeps room for a full smart banner; otherwise the anchor gets no offset.
                if (manager.adView.getHeight() > 0) {
                    int adHeight = AdSize.SMART_BANNER.getHeightInPixels(manager.context);
                    AppLogger.log(manager.context, "Ad Banner Size = " + adHeight, false);
                    manager.positioner.position(manager.anchorView, adHeight, Gravity.BOTTOM);
                } else {
                    manager.positioner.position(manager.anchorView, 0, Gravity.BOTTOM);
                }
            });
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (manager.reporter.bannerDisabled){
            manager.removeBanner(false);
        }
        else {
            manager.runOnPreDraw(manager.anchorView, () -> {
            int adHeight = AdSize.SMART_BANNER.getHeightInPixels(manager.context);
            AppLogger.log(manager.context, "Loaded Ad Banner Size = " + adHeight, false);
            manager.positioner.position(manager.anchorView, adHeight, Gravity.BOTTOM);
            });
        }
        manager.adView.setOnPaidEventListener(adValue -> {
            // Micros are converted to whole currency units, e.g. 2500000 micros gives 2.5 in the
            // reported currency.
            double revenue = (double) adValue.getValueMicros() / 1000000;
            String currency = adValue.getCurrencyCode();
            Attribution.Companion.getInstance().logAdRevenue(revenue, currency);
        });
    }
}

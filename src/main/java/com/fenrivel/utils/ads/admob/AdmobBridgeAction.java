/*
 * Names the rewarded-video, interstitial and banner ad actions.
 */
package com.fenrivel.utils.ads.admob;

public enum AdmobBridgeAction {
    ShowRewardedVideo,
    IsRewardedVideoReady,
    ShowInterstitial,
    showBanner,
    hideBanner;

}

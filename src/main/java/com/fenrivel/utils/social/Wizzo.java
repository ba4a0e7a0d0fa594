/*
 * Gates a third-party SDK behind one shared instance and an initialized flag. setup starts the SDK
 * session only when the WizzoCampaignName resource is non-empty. Until that succeeds, pause,
 * resume and the tracking methods do nothing, so an empty campaign name turns the whole feature
 * off.
 */
package com.fenrivel.utils.social;

import android.content.Context;
import android.util.Log;

import com.fenrivel.base.R;

import sdk.wappier.com.Wappier;

public class Wizzo {
    public static Wizzo sharedInstance = new Wizzo();
    private final String TAG = "Wizzo";
    /**
     * Only ever set to true, never reset; it stops the session from being started twice.
     */
    private Boolean wizzoIsInitialized = false;

    public void setup(Context context) {
        try {
            if (!wizzoIsInitialized) {
                String wizzoCampaignName = context.getResources().getString(R.string.WizzoCampaignName);
                if (!wizzoCampaignName.isEmpty()) {
                    Wappier.getInstance().startSession(context);
                    net.mbc.wizzosdk.Wizzo.getInstance().setCampaign(wizzoCampaignName);
                    // Set only after both SDK calls return, so an exception leaves it false and a
                    // later setup call tries again.
                    wizzoIsInitialized = true;
                    Log.d(TAG, "Initialized");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to init: " + e.toString());
        }
    }

    public void pause() {
        if (wizzoIsInitialized) {
            Wappier.getInstance().onPause();
            Log.d(TAG, "Pause");
        }
    }

    public void resume() {
        if (wizzoIsInitialized) {
            Wappier.getInstance().onResume();
            Log.d(TAG, "Resume");
        }
    }

    public void trackStandartAction(WizzoStandartAction action) {
        if (wizzoIsInitialized) {
            // The enum constant's name, such as HIGHSCORE, is the action string sent.
            Wappier.getInstance().trackAction(action.toString());
            Log.d(TAG, "Track standart action: " + action.toString());
        }
    }

    public void trackCustomAction(String action) {
        if (wizzoIsInitialized) {
            Wappier.getInstance().trackAction(action);
            Log.d(TAG, "Track custom action: " + action);
        }
    }

    public void trackPurchase(Double revenue, String currencyCode, String orderId, String purchaseType, String productId, String purchaseToken) {
        if (wizzoIsInitialized) {
            // The SDK takes productId, purchaseToken and purchaseType in a different order from
            // this method's parameters.
            Wappier.getInstance().trackPurchase(revenue, currencyCode, orderId, productId, purchaseToken, purchaseType);
            Log.d(TAG, "Track purchase");
        }
    }

    enum WizzoStandartAction {
        LEVELCOMPLETE,
        ACHIEVEMENT,
        HIGHSCORE
    }

}

/*
 * Wraps the Chartboost SDK so an activity can start it once and pass on its lifecycle events.
 * setup reads the app ID and signature from string resources and starts the SDK only when both are
 * non-empty. The static flag it sets is shared by every instance, so later setup calls do nothing.
 * The lifecycle methods reach the SDK only after that flag is set.
 */
package com.fenrivel.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenrivel.base.R;
import com.chartboost.sdk.Chartboost;

public class ChartboostManagement {
  private static Boolean chartboostIsActive = false;
  private Context mContext;
  private Activity mActivity;

  public ChartboostManagement(Context context) {
    mContext = context;
    // Throws ClassCastException unless the context is an Activity.
    mActivity = (Activity) mContext;
  }

  public void setup() {
    if (!chartboostIsActive && mContext != null) {
      String chartboostAppID   = mContext.getResources().getString(R.string.ChartboostAppID);
      String chartboostSignature = mContext.getResources().getString(R.string.ChartboostSignature);

      if (!chartboostAppID.isEmpty() && !chartboostSignature.isEmpty()) {
        Chartboost.startWithAppId(mActivity, chartboostAppID, chartboostSignature);
        Chartboost.onCreate(mActivity);

        chartboostIsActive = true;
        Log.d("Chartboost", "Initialized");
      }
    }
  }

  public void start() {
    if (chartboostIsActive) { Chartboost.onStart(mActivity); }
  }

  public void resume() {
    if (chartboostIsActive) { Chartboost.onResume(mActivity); }
  }

  public void stop() {
    if (chartboostIsActive) { Chartboost.onStop(mActivity); }
  }

  public void pause() {
    if (chartboostIsActive) { Chartboost.onPause(mActivity); }
  }

  public void destroy() {
    if (chartboostIsActive) { Chartboost.onDestroy(mActivity); }
  }
}

/*
 * Holds process-wide Firebase Analytics and Kochava trackers and passes events to them. init
 * starts each tracker at most once, each behind its own static flag, and one tracker can fail
 * without stopping the other. The track methods drop events silently until their tracker is
 * initialized, and they log any failure instead of throwing.
 */
package com.fenrivel.utils.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fenrivel.base.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kochava.android.tracker.Feature;

public class Analytics {
  private static Feature kochavaTracker;
  private static FirebaseAnalytics firebaseTracker;

  private static Boolean kochavaIsInitialized = false;
  private static Boolean firebaseIsInitialized = false;

  public static void init(Context context) {
    try {
      if (!firebaseIsInitialized) {
        firebaseTracker = FirebaseAnalytics.getInstance(context);
        // Set before the token lookup, so a failure there still leaves Firebase marked ready.
        firebaseIsInitialized = true;
        Log.d("Firebase", "Token: " + FirebaseInstanceId.getInstance().getToken());
        Log.d("Firebase", "Initialized");
      }
    } catch (Exception ex) { Log.d("Firebase", "Failed to init"); }

    try {
      if (!kochavaIsInitialized) {
        String KochavaGUID = context.getResources().getString(R.string.KochavaGUID);

        // An empty GUID leaves the flag false, so a later init call tries again.
        if (!KochavaGUID.isEmpty()) {
          kochavaTracker = new Feature(context, KochavaGUID);
          kochavaTracker.startSession();
          kochavaIsInitialized = true;
          Log.d("Kochava", "Initialized");
        }
      }
    } catch (Exception ex) {
      Log.d("Kochava", "Failed to init: " + ex.toString());
    }
  }

  public static void trackFirebaseEvent(String event, Bundle dictionary) {
    try {
      if (firebaseIsInitialized) {
        // A null bundle becomes an empty one, so events without parameters are still logged.
        Bundle valueBundle = dictionary != null ? dictionary : new Bundle();

        firebaseTracker.logEvent(event, valueBundle);
        Log.d("Firebase", "Logged event: " + event);
      }
    } catch (Exception ex) { Log.d("Firebase", "Failed to track event" + ex.toString()); }
  }

  public static void trackKochavaEvent(String eventName, String eventValue) {
    try {
      if (kochavaIsInitialized) {
        kochavaTracker.event(eventName, eventValue);
        Log.d("Kochava", "Tracked event: " + eventName + " ---- " + eventValue);
      }
    } catch (Exception ex) { Log.d("Kochava", "Failed to track event" + ex.toString()); }
  }
}

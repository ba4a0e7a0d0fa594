/*
 * Receives instance-ID token refresh callbacks and has PushNotificationManagement send the current
 * token to the backend. That class reads the token itself. getToken fetches the current token on
 * demand.
 */
package com.fenrivel.utils.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceID extends FirebaseInstanceIdService {

    private static String firebaseToken;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Log.d("Firebase", "Token Refreshed");

        PushNotificationManagement pushNotificationManagement = new PushNotificationManagement(getApplicationContext());
        pushNotificationManagement.updatePushTokenForUser();
    }

    public static String getToken() {
        // Reads the token fresh on each call; the static field only keeps the last value read.
        firebaseToken = FirebaseInstanceId.getInstance().getToken();
        return firebaseToken;
    }
}

/*
 * Sends the current user's id and the current push token to the backend through an
 * UpdatePushTokenRequest, then logs the outcome. Both values are read here at call time, so
 * callers supply only a context.
 */
package com.fenrivel.utils.notifications;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.fenrivel.base.models.CurrentUser;
import com.fenrivel.base.requests.IRequest;
import com.fenrivel.base.requests.push.UpdatePushTokenRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.HttpURLConnection;

public class PushNotificationManagement {

    private final String TAG = "PushNotification";
    private Context mContext;

    public PushNotificationManagement(Context ctx){
        mContext = ctx;
    }

    public void updatePushTokenForUser(){

        String userId = CurrentUser.shared.getUserId();
        String firebasePushToken = FirebaseInstanceId.getInstance().getToken();

        // If any value is missing the call ends silently with no retry; the token goes out only on
        // a later call.
        if (userId == null || firebasePushToken == null || mContext == null) {
            return;
        }

        // The two pairs are collected in a Uri.Builder that is handed to the request.
        Uri.Builder params = new Uri.Builder();
        params.appendQueryParameter("userId", userId);
        params.appendQueryParameter("pushToken", firebasePushToken);

        UpdatePushTokenRequest request = new UpdatePushTokenRequest(new IRequest() {
            @Override
            public void callback(Integer responseCode, String result, Exception exception) {

                // The outcome is only logged, with a non-200 status and an exception logged
                // separately; nothing reaches the caller.
                if (exception == null) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "Push token updated successfully");
                    }else{
                        Log.d(TAG, "Push token failed to update");
                    }
                }else{
                    Log.d(TAG, "Error while updating push token: " + exception.toString());
                }
            }
        }, mContext, params);

        request.execute();
    }
}

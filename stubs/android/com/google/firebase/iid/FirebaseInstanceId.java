// Small replacement for Firebase's instance id (not served here). The token is made once and kept
// for the process; making it sends the instance-id event to the app's service, as a refresh does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            Context context = FirebaseApp.getApplicationContext();
            if (context != null) {
                context.startService(new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT).setPackage(context.getPackageName()));
            }
        }
        return token;
    }
}

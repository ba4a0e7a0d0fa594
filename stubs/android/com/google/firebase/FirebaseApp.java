// Stand-in for FirebaseApp (Firebase is not served here): keeps the application context that the
// instance-id stand-in needs to reach the app's instance-id service.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context applicationContext;

    public static void initializeApp(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}

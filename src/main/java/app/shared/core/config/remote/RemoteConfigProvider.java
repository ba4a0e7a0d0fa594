/*
 * Holds one process-wide Firebase Remote Config instance. getConfig returns null until
 * setFirebaseConfig has run, and each later call replaces the held instance.
 */
package app.shared.core.config.remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigProvider {

    private static final RemoteConfigProvider instance = new RemoteConfigProvider();
    private FirebaseRemoteConfig config;

    public static RemoteConfigProvider getInstance() {
        return instance;
    }

    public void setFirebaseConfig(FirebaseRemoteConfig config) {
        this.config = config;
    }

    public FirebaseRemoteConfig getConfig() {
        return config;
    }
}

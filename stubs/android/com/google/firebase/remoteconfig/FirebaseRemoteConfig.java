// Small replacement for Firebase Remote Config (not served here). The remote side is a map on this
// machine that a test or the start sets with setServerValues. fetch copies it, unless the last
// fetch is younger than the given cache expiration; activate makes the fetched values current;
// until then the defaults answer.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final Map<String, String> serverValues = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private long lastFetchMillis = -1;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** The values the remote side serves from now on. */
    public static synchronized void setServerValues(Map<String, String> values) {
        serverValues.clear();
        serverValues.putAll(values);
        instance.lastFetchMillis = -1;
    }

    /** Only fetch's own cache expiration counts here, so the settings change nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        synchronized (FirebaseRemoteConfig.class) {
            long now = System.currentTimeMillis();
            if (fetched == null || lastFetchMillis < 0 || now - lastFetchMillis >= cacheExpirationSeconds * 1000) {
                fetched = new HashMap<>(serverValues);
                lastFetchMillis = now;
            }
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched.equals(active)) {
            return Tasks.forResult(false);
        }
        active = new HashMap<>(fetched);
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}

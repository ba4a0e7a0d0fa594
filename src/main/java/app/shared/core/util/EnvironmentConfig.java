/*
 * Reads and writes settings from the default SharedPreferences and from UserPrefs. init must run
 * first, because every accessor dereferences the fields it sets and otherwise throws
 * NullPointerException. ContextStarter calls init at startup.
 */
package app.shared.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenrivel.base.BuildConfig;
import com.fenrivel.utils.device.UserPrefs;

/**
 * Settings kept across launches. The bundle version is the one UserPrefs keeps.
 */
public class EnvironmentConfig {

    public static final Settings settings = new Settings();

    public static class Settings {
        private SharedPreferences prefs;
        private UserPrefs userPrefs;

        public void init(Context context) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            userPrefs = new UserPrefs(context);
        }

        public boolean isFeedbackPending() {
            return prefs.getBoolean("feedbackPending", false);
        }

        public void setFeedbackPending(boolean pending) {
            // apply writes to disk in the background, but isFeedbackPending sees the new value at
            // once.
            prefs.edit().putBoolean("feedbackPending", pending).apply();
        }

        /** The game whose environment is loaded. */
        public String getHost() {
            // With no stored host, this falls back to the build flavor name from BuildConfig.
            return prefs.getString("host", BuildConfig.FLAVOR);
        }

        public String getKey() {
            // A missing key gives an empty string, which UrlBuilder treats as no key.
            return prefs.getString("key", "");
        }

        public String getBundleVersion() {
            return userPrefs.getCurrentBundleVersion();
        }

        public void setBundleVersion(String version) {
            userPrefs.setCurrentBundleVersion(version);
        }
    }
}

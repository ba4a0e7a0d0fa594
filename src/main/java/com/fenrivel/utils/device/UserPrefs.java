/*
 * Stores the app's current version and store version as strings in the default shared preferences.
 * Setters write synchronously with commit, and getters return an empty string when nothing is
 * stored.
 */
package com.fenrivel.utils.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPrefs {
  String currentVersionKey = "currentVersion";
  String currentBundleVersionKey = "currentStoreVersion";
  SharedPreferences prefs;

  public UserPrefs(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public void setCurrentVersion(String value) {
    prefs.edit().putString(currentVersionKey, value).commit();
  }

  public String getCurrentVersion() {
    return prefs.getString(currentVersionKey, "");
  }

  public void setCurrentBundleVersion(String value) {
    prefs.edit().putString(currentBundleVersionKey, value).commit();
  }

  public String getCurrentBundleVersion() {
    return prefs.getString(currentBundleVersionKey, "");
  }

  /**
   * Only the app version key is cleared; the store version entry stays.
   */
  public void removeCurrentVersion() {
    prefs.edit().remove(currentVersionKey).commit();
  }
}

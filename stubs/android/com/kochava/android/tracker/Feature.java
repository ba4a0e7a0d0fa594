// Stand-in for the Kochava tracker (not served here): the members Analytics calls, which only log.
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

public class Feature {
    private final String guid;

    public Feature(Context context, String guid) {
        this.guid = guid;
    }

    public void startSession() {
        Log.d("Kochava", "Session started for " + guid);
    }

    public void event(String eventName, String eventValue) {
        Log.d("Kochava", "Event " + eventName + ": " + eventValue);
    }
}

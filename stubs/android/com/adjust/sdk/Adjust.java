// Stand-in for the Adjust attribution SDK (not served here): the one call the launch screen makes,
// which records nothing.
package com.adjust.sdk;

import android.net.Uri;
import android.util.Log;

public class Adjust {
    public static void appWillOpenUrl(Uri url) {
        Log.d("Adjust", "App opened with URL: " + url);
    }
}

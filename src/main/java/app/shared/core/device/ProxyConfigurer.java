package app.shared.core.device;

import android.content.Context;

/**
 * HTTP connections already take the http.proxyHost proxy; this sends the app's HTTPS connections
 * (the API calls) through the same proxy and port.
 */
public class ProxyConfigurer {

    public void apply(Context context) {
        System.setProperty("https.proxyHost", System.getProperty("http.proxyHost"));
        String port = System.getProperty("http.proxyPort");
        if (port != null && !port.isEmpty()) {
            System.setProperty("https.proxyPort", port);
        }
    }
}

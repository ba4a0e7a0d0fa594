/*
 * Builds the URL of a game's environment JSON under CONTENT_URL. A null or empty key gives the
 * bare URL; otherwise the key is percent-encoded into a key query parameter.
 */
package app.shared.core.content.url;

import android.net.Uri;

import app.shared.core.content.ContentManager;

public class UrlBuilder {

    /** The environment file of a game, e.g. CONTENT_URL/bgbelot/production.json?key=... */
    public String buildUrl(ContentManager contentManager, String game, String key, String envName) {
        String url = contentManager.getContentUrl(game + "/" + envName, "json");
        return key == null || key.isEmpty() ? url : url + "?key=" + Uri.encode(key);
    }
}

package app.shared.core.tracking;

/**
 * Tracking values taken from the launch intent, read when the game page's URL is built.
 */
public class TrackingIds {
    public static String route = "";
    public static String affiliateId = "";
    public static String forwardTo = "";
    public static String referralId = "";
    public static String data = "";
    public static String campaign = "";
}

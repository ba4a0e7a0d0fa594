package app.shared.core.util;

/**
 * Dotted versions such as 3.9.0.160, compared part by part as numbers; a missing or non-numeric
 * part counts as 0.
 */
public class VersionUtils {

    public static boolean isHigherThan(String version, String other) {
        String[] a = split(version);
        String[] b = split(other);
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** The build number, the last part, which is the store's version code. */
    public static long parseVersion(String version) {
        String[] parts = split(version);
        return number(parts[parts.length - 1]);
    }

    private static String[] split(String version) {
        return version == null ? new String[] {""} : version.trim().split("\\.");
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Turns a dotted version string into one int that orders versions numerically, and offers the same
 * parse under several method names.
 */
package app.versions;

/**
 * Charger firmware version strings ("major.minor.patch") as one comparable number:
 * major << 16 | minor << 8 | patch, so "1.0.113" is 65649 (the thresholds the callers compare
 * against: 65636, 65649, 65653, are 1.0.100, 1.0.113 and 1.0.117). Missing parts count as 0; a
 * version that does not parse is -1.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static int parseVersion(String version) {
        if (version == null) {
            return -1;
        }
        String[] parts = version.trim().split("\\.");
        int code = 0;
        try {
            // Each of the first three parts is shifted in with only its low 8 bits, so parts past
            // the third are ignored and a minor or patch of 256 reads as 0. Example: "1.0.113"
            // gives 1, then 256, then 65649.
            for (int i = 0; i < 3; i++) {
                int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
                code = (code << 8) | (part & 0xff);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        // The major part keeps more than 8 bits.
        int major = Integer.parseInt(parts[0].trim());
        return (major << 16) | (code & 0xffff);
    }

    public static int toVersionNumber(String version) {
        return parseVersion(version);
    }

    public static int toVersionCode(String version) {
        return parseVersion(version);
    }

    public static int normalizeVersion(String version) {
        return parseVersion(version);
    }

    public static int parseFirmwareVersion(String version) {
        return parseVersion(version);
    }
}

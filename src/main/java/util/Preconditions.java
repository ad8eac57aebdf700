/*
 * toVersionCode and parseVersion are the same call under two names, both handing to
 * VersionUtils.parseVersion.
 */
package util;

import app.versions.VersionUtils;

/**
 * Checks on firmware data: version strings as numbers (see VersionUtils) and digests as hex.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static int toVersionCode(String version) {
        return VersionUtils.parseVersion(version);
    }

    public static int parseVersion(String version) {
        return VersionUtils.parseVersion(version);
    }

    /** Lower-case hex, two digits a byte (the form SHA-256 sums are usually written in). */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift binds before the mask, so a negative byte's sign bits are dropped: 0xAB
            // gives 'a' then 'b'; a null array throws NullPointerException at bytes.length.
            sb.append(Character.forDigit(b >> 4 & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}

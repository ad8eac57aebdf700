/*
 * A static, non-instantiable alias: parseFirmwareVersion returns exactly what
 * VersionUtils.parseVersion returns.
 */
package versions;

import app.versions.VersionUtils;

/**
 * Firmware version strings as numbers; see VersionUtils.
 */
public final class FirmwareVersionParser {

    private FirmwareVersionParser() {
    }

    public static int parseFirmwareVersion(String version) {
        return VersionUtils.parseVersion(version);
    }
}

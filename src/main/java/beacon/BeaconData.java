/*
 * Pulls the major, minor and transmit power of an iBeacon out of a raw BLE scan record and keeps
 * them with the signal strength the record was received at. parse uses findPrefix to locate the
 * data, then reads fixed offsets from there.
 */
package beacon;

/**
 * One iBeacon advertisement: major, minor and the calibrated transmit power, with the RSSI it was
 * received at.
 *
 * iBeacon layout inside the manufacturer data (company 0x004C): 0x02 0x15, a 16-byte proximity
 * UUID, major (2 bytes, big-endian), minor (2 bytes, big-endian), tx power (1 signed byte).
 */
public final class BeaconData {

    public final int major;
    public final int minor;
    public final int txPower;
    public final int rssi;

    public BeaconData(int major, int minor, int txPower, int rssi) {
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
    }

    /** Offset of the 0x02 0x15 iBeacon prefix in a raw scan record, -1 when there is none. */
    static int findPrefix(byte[] scanRecord) {
        if (scanRecord == null) {
            return -1;
        }
        // The prefix follows the AD length, the AD type 0xFF and the two company id bytes.
        for (int i = 0; i + 24 < scanRecord.length; i++) {
            if ((scanRecord[i] & 0xff) == 0x4c && scanRecord[i + 1] == 0x00
                    && (scanRecord[i + 2] & 0xff) == 0x02 && (scanRecord[i + 3] & 0xff) == 0x15) {
                return i + 2;
            }
        }
        return -1;
    }

    /** The beacon in a raw scan record, or null when the record holds no iBeacon. */
    public static BeaconData parse(int rssi, byte[] scanRecord) {
        int start = findPrefix(scanRecord);
        if (start < 0) {
            return null;
        }
        // Example: bytes 0x01 0x02 at start + 18 and start + 19 give major 258. The byte at start
        // + 22 stays signed, so 0xC5 becomes -59.
        int major = ((scanRecord[start + 18] & 0xff) << 8) | (scanRecord[start + 19] & 0xff);
        int minor = ((scanRecord[start + 20] & 0xff) << 8) | (scanRecord[start + 21] & 0xff);
        int txPower = scanRecord[start + 22];
        return new BeaconData(major, minor, txPower, rssi);
    }

    public int getMajor() {
        return major;
    }

    /**
     * Returns the same major value as getMajor, as does getBeaconId.
     */
    public int getBeacon() {
        return major;
    }

    public int getBeaconId() {
        return major;
    }
}

/*
 * Stateless: each static method forwards to the BLE library's ParserUtils with no handling of its
 * own, so input edge cases behave exactly as they do there.
 */
package format;

import no.nordicsemi.android.ble.utils.ParserUtils;

/**
 * Text forms of GATT values for log lines, written the way the BLE library logs them.
 */
public final class GattFormat {
    /** The bytes as "(0x) 0A-FF-..."; an empty or null value gives an empty text. */
    public static String bytesToHex(byte[] data) {
        return ParserUtils.parseDebug(data);
    }

    /** WRITE REQUEST, WRITE COMMAND, WRITE SIGNED or UNKNOWN for a characteristic write type. */
    public static String writeTypeToString(int writeType) {
        return ParserUtils.writeTypeToString(writeType);
    }
}

/*
 * Converts bytes to upper-case hex text and hex text back to a UTF-8 string; the two methods are
 * independent and hold no state.
 */
package hex;

import java.nio.charset.StandardCharsets;

/**
 * Hex text for the bytes the charger sends and takes over BLE: two uppercase digits a byte.
 */
public final class HexUtils {
    public static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    private HexUtils() {
    }

    /** {0x00, 0xFC} gives "00FC"; null gives "". */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking keeps the byte in 0 to 255, so 0xFC indexes F and C rather than a negative
            // position.
            int v = bytes[i] & 0xFF;
            chars[i * 2] = HEX_ARRAY[v >>> 4];
            chars[i * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(chars);
    }

    /** Reads two hex digits a byte and decodes the bytes as UTF-8: "4142" gives "AB". */
    public static String hexToText(String hex) {
        // An odd trailing digit is ignored, so "414" gives "A"; a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

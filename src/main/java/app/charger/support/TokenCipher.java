/*
 * Turns strings into upper-case hex AES ciphertext and back with MapperEntry.KEY, and keeps one
 * access token in the app settings under a single key. Both directions catch every exception and
 * return "", so callers can't tell a failure from an empty value.
 */
package app.charger.support;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.backup2.MapperEntry;
import app.prefs.AppSettings;

/**
 * The legacy value cipher (AES with the app key, written as upper-case hex), the same scheme
 * MapperEntry uses for its stored value, and the access token kept in the settings in that form.
 * The real key is not in the code: MapperEntry.KEY holds a placeholder, used here as well.
 */
public final class TokenCipher {

    private static final String KEY_ACCESS_TOKEN = "key_access_token";

    private TokenCipher() {
    }

    /** The value encrypted and hex encoded; "" when it can't be encrypted, null for null. */
    public static String encryptLegacy(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Plain "AES" leaves mode and padding to the provider default, and decryptLegacy asks
            // for the same string; the two must stay identical for stored values to read back.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MapperEntry.KEY, "AES"));
            byte[] encrypted = cipher.doFinal(value.getBytes());
            StringBuilder sb = new StringBuilder(encrypted.length * 2);
            for (byte b : encrypted) {
                // Each byte gives two digits, high nibble first, and masking with 0xF drops sign
                // extension: byte -1 becomes "FF", byte 10 becomes "0A".
                sb.append("0123456789ABCDEF".charAt(b >> 4 & 0xF));
                sb.append("0123456789ABCDEF".charAt(b & 0xF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The reverse of encryptLegacy; "" when the value can't be decrypted. */
    public static String decryptLegacy(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Integer.valueOf("FF", 16) is 255 and byteValue wraps it to -1, undoing the
                // encoding; a non-hex pair throws and ends in "", and an odd final character is
                // ignored.
                bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
            }
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MapperEntry.KEY, "AES"));
            return new String(cipher.doFinal(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the token (the local vault password) encrypted in the settings. */
    public static void storeAccessToken(String token) {
        AppSettings.getPrefs().edit().putString(KEY_ACCESS_TOKEN, encryptLegacy(token)).apply();
    }

    /** The stored token, "" when none is stored. */
    public static String readAccessToken() {
        // A missing key reads as "", which decryptLegacy returns at once without touching the
        // cipher.
        return decryptLegacy(AppSettings.getPrefs().getString(KEY_ACCESS_TOKEN, ""));
    }

    public static void deleteAccessToken() {
        AppSettings.getPrefs().edit().remove(KEY_ACCESS_TOKEN).apply();
    }
}

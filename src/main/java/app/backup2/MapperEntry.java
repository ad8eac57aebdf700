/*
 * Holds one phone's record in the backup mapper JSON: folder, secure flag, last part and version
 * ids, last change date, hint, and a value. The constructor AES-encrypts and hex-encodes that
 * value, and getDecryptedValue reverses it on demand. Gson reads and writes the fields through
 * their serialized names. Two entries count as equal when their phone ids match.
 */
package app.backup2;

import android.text.TextUtils;

import java.util.Date;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MapperEntry {

    // AES key placeholder
    public static final byte[] KEY = {'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '!'};

    @Expose
    @SerializedName("phoneid")
    private String phoneId;

    @Expose
    @SerializedName("bfolder")
    private String folder;

    @Expose
    @SerializedName("issecure")
    private boolean secure;

    /**
     * Holds upper-case hex ciphertext when built through the constructor from a non-empty value;
     * when Gson parses a file it fills this field exactly as stored.
     */
    @Expose
    @SerializedName("el")
    private String encryptedValue;

    @Expose
    @SerializedName("lpid")
    private int lastPartId;

    @Expose
    @SerializedName("lvid")
    private int lastVersionId;

    @Expose
    @SerializedName("lcid")
    private Date lastChangeDate;

    @Expose
    @SerializedName("hint")
    private String hint;

    public MapperEntry(final String phoneId, final String folder, final boolean isSecure, final String value, final int lastPartId, final int lastVersionId, final Date lastChangeDate, final String hint) {
        this.phoneId = phoneId;
        this.folder = folder;
        this.secure = isSecure;
        String encryptedValue = value;
        // TextUtils.isEmpty is true for both null and an empty string, so either value skips
        // encryption and is stored unchanged.
        if (!TextUtils.isEmpty((CharSequence)encryptedValue)) {
            // On failure the value is stored as an empty string
            String string = "";
            try {
                final SecretKeySpec value2 = new SecretKeySpec(KEY, "AES");
                final byte[] encoded = value2.getEncoded();
                final byte[] plainTextBytes = encryptedValue.getBytes();
                final SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
                final Cipher instance = Cipher.getInstance("AES");
                // Mode 1 is Cipher.ENCRYPT_MODE. getDecryptedValue uses the same KEY with mode 2,
                // so both sides must keep the same transformation.
                instance.init(1, secretKeySpec);
                final byte[] doFinal = instance.doFinal(plainTextBytes);
                if (doFinal != null) {
                    final StringBuffer sb = new StringBuffer(doFinal.length * 2);
                    for (int i = 0; i < doFinal.length; ++i) {
                        // Each byte becomes two hex digits, and the 0xF masks drop sign extension:
                        // byte 0xA3 (-93) gives (-93 >> 4) & 0xF = 10, which is 'A', and -93 & 0xF
                        // = 3, which is '3'.
                        sb.append("0123456789ABCDEF".charAt(doFinal[i] >> 4 & 0xF));
                        sb.append("0123456789ABCDEF".charAt(doFinal[i] & 0xF));
                    }
                    string = sb.toString();
                }
            }
            catch (Exception ex) {}
            encryptedValue = string;
        }
        this.encryptedValue = encryptedValue;
        this.lastPartId = lastPartId;
        this.lastVersionId = lastVersionId;
        this.lastChangeDate = lastChangeDate;
        this.hint = hint;
    }

    public final String getFolder() {
        return this.folder;
    }

    public final String getDecryptedValue() {
        if (TextUtils.isEmpty((CharSequence)this.encryptedValue)) {
            return this.encryptedValue;
        }
        final String value = this.encryptedValue;
        String s = "";
        try {
            // Two hex digits make one byte, so an odd-length string drops its last digit; a
            // non-hex digit throws inside the try, and the method then returns an empty string.
            final byte[] array = new byte[value.length() / 2];
            for (int i = 0; i < array.length; ++i) {
                // Integer.valueOf("A3", 16) is 163, and byteValue wraps it back to -93, undoing
                // the encoding in the constructor.
                array[i] = Integer.valueOf(value.substring(i * 2, i * 2 + 2), 16).byteValue();
            }
            final SecretKeySpec secretKeySpec = new SecretKeySpec(KEY, "AES");
            final Cipher instance = Cipher.getInstance("AES");
            instance.init(2, secretKeySpec);
            // The bytes are turned back into text with the platform default charset, matching
            // getBytes in the constructor.
            s = new String(instance.doFinal(array));
        }
        catch (Exception ex) {}
        return s;
    }

    public final String getHint() {
        return this.hint;
    }

    public final Date getLastChangeDate() {
        return this.lastChangeDate;
    }

    public final int getLastPartId() {
        return this.lastPartId;
    }

    public final int getLastVersionId() {
        return this.lastVersionId;
    }

    public final String getPhoneId() {
        return this.phoneId;
    }

    public final boolean isSecure() {
        return this.secure;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (MapperEntry.class == o.getClass()) {
                // Equality uses only phoneId, which is also the key the mapper stores entries
                // under.
                return Objects.equals(this.phoneId, ((MapperEntry)o).phoneId);
            }
        }
        return false;
    }
}

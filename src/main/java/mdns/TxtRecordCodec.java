/*
 * Encodes and decodes records made of entries that are each one unsigned length byte followed by
 * that many bytes. encodeString builds a single entry from a UTF-8 string. decodeInto walks a
 * whole record and fills a Hashtable that maps each key to its raw value bytes.
 */
package mdns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Hashtable;

public final class TxtRecordCodec {
    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(TxtRecordCodec.class.getName());

    /**
     * One shared array is stored as the value of every key that has no '=', so callers all see the
     * same instance.
     */
    public static final byte[] emptyBytes = new byte[0];

    public static final byte[] singleZeroByte = new byte[]{0};
    public static final Charset utf8;

    static {
        utf8 = Charset.forName("UTF-8");
    }

    public static byte[] encodeString(String string) throws IOException {
        byte[] valueBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream(256);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(100);
        buffer.write(string.getBytes(utf8));
        valueBytes = buffer.toByteArray();
        byte[] encodedBytes;
        // A single length byte holds at most 255, so a longer value is replaced by one zero byte,
        // which is an empty entry. Example: "ab" encodes to {2, 'a', 'b'}, and "" encodes to {0}.
        if(valueBytes.length > 255) {
            logger.warn("Cannot have individual values larger that 255 chars. Offending value: {}", string);
            encodedBytes = singleZeroByte;
        } else {

            out.write((byte)valueBytes.length);
            out.write(valueBytes, 0, valueBytes.length);
            encodedBytes = out.toByteArray();
            if(encodedBytes.length < 1) {
                encodedBytes = singleZeroByte;
            }
        }
        return encodedBytes;
    }

    // Reads length-prefixed "key=value" entries; a malformed entry clears the table.
    public static void decodeInto(Hashtable hashtable, byte[] bytes) throws Exception {
        if(bytes != null) {
            int index = 0;

            while (true) {
                while (index < bytes.length) {
                    int start = index + 1;
                    // The mask reads the length byte as 0 to 255; without it, a length above 127
                    // would be negative.
                    int length = bytes[index] & 255;
                    // A zero length, or an entry that runs past the end of the array, clears the
                    // table and also discards the entries already read.
                    if (length != 0 && start + length <= bytes.length) {
                        int keyLength;
                        // Scans the entry for the first '=' (byte 61); keyLength equals length
                        // when there is none. Example: {4,'a','=','x','y'} gives key "a" with
                        // value {'x','y'}, and a repeated key overwrites the earlier one.
                        for (keyLength = 0; keyLength < length && bytes[start + keyLength] != 61; ++keyLength) {

                        }

                        String key = new String(bytes, start, keyLength, utf8);
                        if (keyLength == length) {
                            hashtable.put(key, emptyBytes);
                        } else {
                            int valueLength = length - (keyLength + 1);
                            byte[] val = new byte[valueLength];
                            System.arraycopy(bytes, start + keyLength + 1, val, 0, valueLength);
                            hashtable.put(key, val);
                        }
                        index = start + length;
                    } else {
                        hashtable.clear();
                        return;
                    }
                }

                return;
            }
        }
    }
}

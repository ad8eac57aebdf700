/*
 * Encodes bytes to quoted-printable form and decodes that form back, with one static bit table
 * deciding which byte values pass through unchanged. encode copies each byte that is in the table
 * and writes every other byte as '=' plus two upper-case hex digits. decode reverses this, getting
 * digit values from HexDigits, dropping bare CR and LF bytes, and treating '=' followed by CR as a
 * soft line break. Both methods return null for null input.
 */
package codec.printable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;

import org.apache.commons.codec.DecoderException;

import codec.ByteDecoder;
import codec.ByteEncoder;

public final class QuotedPrintableCodec implements ByteEncoder, ByteDecoder {
    public static final BitSet printableChars;
    public final Charset charset;

    static {
        BitSet bitSet = new BitSet(256);
        printableChars = bitSet;
        // The printable set is 33 to 60 and 62 to 126, which is visible ASCII minus 61 ('='). '='
        // must always be escaped because it starts an escape; tab (9) and space (32) are added
        // below.
        for (int i = 33; i <= 60; i++) {
            bitSet.set(i);
        }
        for (int i = 62; i <= 126; i++) {
            bitSet.set(i);
        }
        bitSet.set(9);
        bitSet.set(32);
    }

    public QuotedPrintableCodec() {
        Charset defaultCharset = StandardCharsets.UTF_8;
        this.charset = defaultCharset;
    }

    @Override // codec.ByteDecoder
    public final byte[] decode(byte[] bytes) throws DecoderException {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i = 0;
        while (i < bytes.length) {
            byte b = bytes[i];
            // An '=' starts an escape of two hex digits, so '=', '4', '1' gives (4 << 4) + 1 = 65.
            // If an escape is cut off at the end of the input, the read goes past the array and is
            // reported as a DecoderException.
            if (b == 61) {
                int next = i + 1;
                try {
                    byte nextByte = bytes[next];
                    // "=" followed by CR is a soft line break
                    if (nextByte != 13) {
                        next = i + 2;
                        byteArrayOutputStream.write((char) ((HexDigits.hexDigitValue(nextByte) << 4) + HexDigits.hexDigitValue(bytes[next])));
                    }
                    i = next;
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new DecoderException("Invalid quoted-printable encoding", e);
                }
            } else if (!(b == 13 || b == 10)) {
                byteArrayOutputStream.write(b);
            }
            i++;
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override // codec.ByteEncoder
    public final byte[] encode(byte[] bytes) {
        int i;
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (byte b : bytes) {
            // Java bytes are signed, so adding 256 gives a value from 0 to 255 that can index the
            // table. For example, byte -61 becomes 195 and is written as '=C3'.
            if (b < 0) {
                i = b + 256;
            } else {
                i = b;
            }
            if (printableChars.get(i)) {
                byteArrayOutputStream.write(i);
            } else {
                byteArrayOutputStream.write(61);
                char upperCase = Character.toUpperCase(Character.forDigit((i >> 4) & 15, 16));
                char upperCase2 = Character.toUpperCase(Character.forDigit(i & 15, 16));
                byteArrayOutputStream.write(upperCase);
                byteArrayOutputStream.write(upperCase2);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}

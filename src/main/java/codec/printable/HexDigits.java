/*
 * Converts a byte holding a hex digit character, in either case, to its value 0 to 15, and throws
 * DecoderException for any other byte.
 */
package codec.printable;

import androidx.activity.o_2;

import org.apache.commons.codec.DecoderException;

public final class HexDigits {
    public static int hexDigitValue(byte b) throws DecoderException {
        int digit = Character.digit((char) b, 16);
        if (digit != -1) {
            return digit;
        }
        throw new DecoderException(o_2.h("Invalid URL encoding: not a valid digit (radix 16): ", b));
    }
}

/*
 * Declares the decoding step that reverses a ByteEncoder.
 */
package codec;

import org.apache.commons.codec.DecoderException;

/**
 * Turns an encoded byte array back into the original bytes.
 */
public interface ByteDecoder {

    /**
     * Throws DecoderException when the input is not valid encoded data.
     */
    byte[] decode(byte[] bytes) throws DecoderException;
}

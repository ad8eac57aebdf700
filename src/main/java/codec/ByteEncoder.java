/*
 * Declares the encoding step that a ByteDecoder reverses.
 */
package codec;

/**
 * Turns a byte array into its encoded form.
 */
public interface ByteEncoder {

    /**
     * Declares no checked exception, unlike decode.
     */
    byte[] encode(byte[] bytes);
}

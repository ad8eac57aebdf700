/*
 * A single-method contract; any write failure reaches the caller as an IOException.
 */
package util.descriptor;

import java.io.IOException;

/**
 * Writes a value of type T into a context of type C.
 */
public interface Converter<T, C> {

    void convert(T value, C context) throws IOException;
}

/*
 * A Converter fixed to a ValueContext, with nothing added.
 */
package util.descriptor;

public interface ValueConverter<T> extends Converter<T, ValueContext> {
}

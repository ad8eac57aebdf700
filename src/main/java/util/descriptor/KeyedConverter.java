/*
 * A Converter fixed to a KeyedContext, with nothing added.
 */
package util.descriptor;

public interface KeyedConverter<T> extends Converter<T, KeyedContext> {
}

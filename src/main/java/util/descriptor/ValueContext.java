package util.descriptor;

/**
 * The context a ValueConverter writes into: a single plain value.
 */
public interface ValueContext {
}

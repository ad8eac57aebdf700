package util.descriptor;

/**
 * The context a KeyedConverter writes into: values under field names (FieldDescriptor).
 */
public interface KeyedContext {
}

package json;

/**
 * Base of the values in a parsed JSON tree; PrimitiveValue is the leaf kind and JsonSerializable
 * types give one back from serialize().
 */
public abstract class TreeElement {
}

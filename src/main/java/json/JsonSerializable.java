package json;

/**
 * Interface for serializable types.
 * <p>
 * Gives the type itself a way to declare how it turns itself into JSON.
 *
 * @param <T> The type
 */
public interface JsonSerializable<T> {

    /**
     * @return A {@link TreeElement} representing this object
     */
    TreeElement serialize();
}

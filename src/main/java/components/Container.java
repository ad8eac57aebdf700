package components;

/**
 * Hands out the instances registered components provide, by type.
 */
public interface Container {

    <T> T get(Class<T> type);
}

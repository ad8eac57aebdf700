package app.injection;

/**
 * Hands out the instances registered components provide, by type.
 */
public interface DependencyContainer {

    <T> T get(Class<T> type);
}

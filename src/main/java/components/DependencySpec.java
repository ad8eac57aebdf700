/*
 * Wraps one Class to name a dependency; of is a static shorthand for the constructor.
 */
package components;

/**
 * A type a component needs from the container before its factory can run.
 */
public final class DependencySpec {

    public final Class<?> type;

    public DependencySpec(Class<?> type) {
        this.type = type;
    }

    public static DependencySpec of(Class<?> type) {
        return new DependencySpec(type);
    }
}

package provision;

import javax.inject.Provider;

import supply.ValueSource;

/**
 * Supplies a value on each get(); the app's dependency providers implement it.
 */
public interface ValueProvider<T> extends Provider<T>, ValueSource<T> {
}

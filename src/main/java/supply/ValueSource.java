package supply;

import javax.inject.Provider;

/**
 * A source of one kind of value, asked with get(); the app component's providers
 * (provision.ValueProvider) are such sources.
 */
public interface ValueSource<T> extends Provider<T> {
}

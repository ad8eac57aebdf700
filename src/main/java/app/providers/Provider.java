package app.providers;

import provision.ValueProvider;

/**
 * The app's provider type as the injection helpers (app.injection) name it: a ValueProvider.
 */
public interface Provider<T> extends ValueProvider<T> {
}

/*
 * Returns a new Os3Holder on every get; its holder INSTANCE backs os3HolderProvider and the
 * os3Holder accessors.
 */
package app.di;

import provision.ValueProvider;

import vault.core.Os3Holder;

public final class MediaProvider implements ValueProvider {
    public static final class MediaProviderHolder {
        public static final MediaProvider INSTANCE = new MediaProvider();
    }

    @Override
    public final Object get() {
        return new Os3Holder();
    }
}

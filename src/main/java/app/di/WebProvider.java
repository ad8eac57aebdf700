/*
 * Returns a new FileSystemRegistry on every get; its holder INSTANCE backs
 * fileSystemRegistryProvider, which the registry storage source wraps.
 */
package app.di;

import provision.ValueProvider;

import app.filesystem.FileSystemRegistry;

public final class WebProvider implements ValueProvider {
    public static final class WebProviderHolder {
        public static final WebProvider INSTANCE = new WebProvider();
    }

    @Override
    public final Object get() {
        return new FileSystemRegistry();
    }
}

/*
 * Returns a new ThumbnailFiles on every get; its holder INSTANCE backs thumbnailFilesProvider,
 * thumbnailCache and clientFactory.
 */
package app.di;

import provision.ValueProvider;

import app.thumbnail2.ThumbnailFiles;

public final class ClientProvider implements ValueProvider {
    public static final class ClientProviderHolder {
        public static final ClientProvider INSTANCE = new ClientProvider();
    }

    @Override
    public final Object get() {
        return new ThumbnailFiles();
    }
}

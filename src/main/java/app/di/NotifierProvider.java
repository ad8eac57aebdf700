/*
 * Returns a new ThumbnailManager on every get; its holder INSTANCE backs thumbnailManagerProvider
 * in AppComponent.
 */
package app.di;

import app.thumbnail.ThumbnailManager;

import provision.ValueProvider;

public final class NotifierProvider implements ValueProvider {
    public static final class NotifierProviderHolder {
        public static final NotifierProvider INSTANCE = new NotifierProvider();
    }

    @Override
    public final Object get() {
        return new ThumbnailManager();
    }
}

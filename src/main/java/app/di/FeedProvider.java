/*
 * Returns a new TransferManager on every get; its holder INSTANCE backs transferManagerProvider
 * and its aliases in AppComponent.
 */
package app.di;

import app.transfer.TransferManager;

import provision.ValueProvider;

public final class FeedProvider implements ValueProvider {
    public static final class FeedProviderHolder {
        public static final FeedProvider INSTANCE = new FeedProvider();
    }

    @Override
    public final Object get() {
        return new TransferManager();
    }
}

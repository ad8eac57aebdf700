/*
 * Returns a new VaultSettings on every get; AppComponent wraps the shared holder INSTANCE in
 * Memoizer for vaultSettingsProvider.
 */
package app.di;

import provision.ValueProvider;

import storage.VaultSettings;

public final class CacheSessionProvider implements ValueProvider {
    public static final class CacheSessionProviderHolder {
        public static final CacheSessionProvider INSTANCE = new CacheSessionProvider();
    }

    @Override
    public final Object get() {
        return new VaultSettings();
    }
}

/*
 * Returns a new VaultManager on every get; its holder INSTANCE backs vaultManagerProvider, which
 * the backup factories receive.
 */
package app.di;

import provision.ValueProvider;

import vault.VaultManager;

public final class RepositoryProvider implements ValueProvider {
    public static final class RepositoryProviderHolder {
        public static final RepositoryProvider INSTANCE = new RepositoryProvider();
    }

    @Override
    public final Object get() {
        return new VaultManager();
    }
}

/*
 * Returns a new ServiceDiscoveryManager on every get; its holder INSTANCE backs
 * serviceDiscoveryManagerProvider, which refresh and the backup wiring read.
 */
package app.di;

import discovery.ServiceDiscoveryManager;

import provision.ValueProvider;

public final class StorageProvider implements ValueProvider {
    public static final class StorageProviderHolder {
        public static final StorageProvider INSTANCE = new StorageProvider();
    }

    @Override
    public final Object get() {
        return new ServiceDiscoveryManager();
    }
}

/*
 * Returns a new StorageRegistry on every get; its holder INSTANCE backs storageRegistryProvider,
 * which the file repository provider reads.
 */
package app.di;

import provision.ValueProvider;

import storage.StorageRegistry;

public final class ImportProvider implements ValueProvider {

    public static final class ImportProviderHolder {
        public static final ImportProvider INSTANCE = new ImportProvider();
    }

    @Override
    public final Object get() {
        return new StorageRegistry();
    }
}

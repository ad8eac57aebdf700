/*
 * Builds one of two storage sources from a StorageModule and one dependency provider, chosen by
 * variant. Variant 0 binds an InternalStorageSource to an internal volume; any other value wraps a
 * file system registry in a RegistryStorageSource.
 */
package app.di;

import app.filesystem.FileSystemRegistry;

import storage2.InternalStorageVolume;

import localstorage.InternalStorageSource;

import modules.StorageModule;

import provision.ValueProvider;

import storage.RegistryStorageSource;
import storage.StorageSource;

import supply.ValueSource;

public final class ModuleProvider implements ValueProvider {

    public final int variant;
    public final StorageModule module;
    public final ValueSource dependency;

    public ModuleProvider(StorageModule module, ValueProvider dependency, int variant) {
        this.variant = variant;
        this.module = module;
        this.dependency = dependency;
    }

    @Override
    public final Object get() {
        // The dependency's result is cast to the type the variant expects, so AppComponent pairs
        // variant 0 with the volume provider and 1 with the registry provider.
        switch (this.variant) {
            case 0: {
                InternalStorageVolume internalStorageVolume = (InternalStorageVolume) this.dependency.get();
                StorageModule storageModule = this.module;
                // getClass only forces a NullPointerException if the module is null; the module
                // itself does not shape the source.
                storageModule.getClass();
                StorageSource storageSource = new InternalStorageSource();
                storageSource.bind(internalStorageVolume);
                return storageSource;
            }
            default: {
                FileSystemRegistry fileSystemRegistry = (FileSystemRegistry) this.dependency.get();
                this.module.getClass();
                return new RegistryStorageSource(fileSystemRegistry);
            }
        }
    }
}

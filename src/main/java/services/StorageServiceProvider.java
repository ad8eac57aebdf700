/*
 * Dependency provider that builds a new OS3StorageProvider on every get; wrap it with
 * Memoizer.memoize where one shared instance is wanted.
 */
package services;

import app.os3.OS3StorageProvider;

import modules.StorageModule;

import provision.ValueProvider;

/**
 * Gives the storage service of the charger: the OS3 storage provider, made from the storage
 * module (it takes what it needs from the app component itself).
 */
public final class StorageServiceProvider implements ValueProvider {
    public final StorageModule module;

    public StorageServiceProvider(StorageModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        // getClass throws NullPointerException when the module is null, so a missing module fails
        // here.
        module.getClass();
        return new OS3StorageProvider();
    }
}

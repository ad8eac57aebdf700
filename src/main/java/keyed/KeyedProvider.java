/*
 * Builds a new value on every get(). Kind 3 yields a storage backend, and every other kind falls
 * through to the permission checker, whose module must then be a ValueProvider of a Context.
 */
package keyed;

import android.content.Context;

import app.backup3.PermissionChecker;

import provision.ValueProvider;

import storagebackend.StorageBackend;

/**
 * Provider of the app component that builds its value from one module or dependency; kind picks
 * the value: 3 is the USB storage backend (from the storage module), 4 the permission checker
 * for the context the dependency gives.
 */
public final class KeyedProvider implements ValueProvider {
    public final int kind;
    public final Object module;

    public KeyedProvider(int kind, Object module) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 3:
                // Only null-checks the module; the backend is built without it.
                module.getClass();
                return new StorageBackend();
            default:
                // Throws ClassCastException if module is not a ValueProvider, or if it gives
                // something other than a Context.
                return new PermissionChecker((Context) ((ValueProvider) module).get());
        }
    }
}

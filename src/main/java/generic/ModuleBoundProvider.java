/*
 * Supplies a new Repository on each get(); module must not be null, since calling getClass() on it
 * throws.
 */
package generic;

import provision.ValueProvider;

import storage4.Repository;

/**
 * Provider of the app component bound to one module; kind 2 (the only one) is the SD card
 * storage provider, made from the storage module.
 */
public final class ModuleBoundProvider implements ValueProvider {
    public final int kind;
    public final Object module;

    public ModuleBoundProvider(int kind, Object module) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get() {
        module.getClass();
        return new Repository();
    }
}

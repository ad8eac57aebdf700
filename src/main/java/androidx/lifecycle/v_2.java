/*
 * ValueProvider that returns a stored module or a value taken from it, chosen by kind. Kind 9
 * returns the module itself as a ConnectivityHelper; any other kind reads the context field of a
 * FileOperations module.
 */
package androidx.lifecycle;

import app.di.FileOperations;
import network.ConnectivityHelper;
import provision.ValueProvider;

/**
 * Provider that hands out a value of one of the app component's modules; kind picks the module
 * and the value: 9 is the connectivity module, any other kind the application context.
 */
public final class v_2 implements ValueProvider {
    public final int kind;
    public final Object module;

    public v_2(int kind, Object module) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 9:
                // The network checks are static on ConnectivityHelper; the module instance itself
                // is what the graph hands out for them.
                return (ConnectivityHelper) module;
            default:
                // A module of another type under a kind other than 9 throws ClassCastException
                // here.
                return ((FileOperations) module).context;
        }
    }
}

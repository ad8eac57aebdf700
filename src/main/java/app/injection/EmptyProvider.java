/*
 * Provider whose get always returns null; DeferredProvider.EMPTY is its shared instance.
 */
package app.injection;

import app.providers.Provider;

public final class EmptyProvider implements Provider {

    @Override
    public final Object get() {
        return null;
    }
}

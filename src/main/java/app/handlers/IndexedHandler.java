/*
 * A Handler whose handle ignores the provider whatever its kind value, so receiving a provider
 * through it never has any effect.
 */
package app.handlers;

import app.providers.DeferredSource;
import provision.ValueProvider;

/**
 * A handler chosen by kind number; kind 6 is DeferredProvider's placeholder, which does nothing
 * when the provider arrives.
 */
public final class IndexedHandler implements DeferredSource.Handler {

    public final int kind;

    public IndexedHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void handle(ValueProvider provider) {
    }
}

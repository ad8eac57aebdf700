/*
 * Handlers gain onAvailable, which passes the arrived provider unchanged to the inherited handle,
 * so overriding handle covers both entry points.
 */
package app.providers;

import deferred.Deferred;
import provision.ValueProvider;

/**
 * A Deferred whose provider may arrive later; handlers are told once it is there.
 */
public interface DeferredSource<T> extends Deferred<T> {

    interface Handler<T> extends Deferred.Handler<T> {

        default void onAvailable(ValueProvider<T> provider) {
            handle(provider);
        }
    }
}

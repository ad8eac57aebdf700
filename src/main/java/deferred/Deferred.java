/*
 * Declares only the handler type; a handler receives a ValueProvider rather than the value itself.
 */
package deferred;

import provision.ValueProvider;

/**
 * A value that becomes available later; handlers are told once its provider is there.
 */
public interface Deferred<T> {
    interface Handler<T> {
        void handle(ValueProvider<T> provider);
    }
}

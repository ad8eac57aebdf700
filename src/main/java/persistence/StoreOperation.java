/*
 * A unit of store work that returns an untyped result, which the caller casts.
 */
package persistence;

/**
 * One operation on the event store, run as work under the store's lock; returns its result.
 */
public interface StoreOperation {

    Object perform();
}

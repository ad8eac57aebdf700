package modules;

/**
 * Module of the app component for the storage providers; it holds no state, the providers that
 * take it build their values themselves.
 */
public final class StorageModule {
}

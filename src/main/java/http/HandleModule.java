package http;

/**
 * Module of the app component for storage handles; it holds no state.
 */
public final class HandleModule {
}

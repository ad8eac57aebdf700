/*
 * Lists the states a storage location passes through, from discovery and USB permission to
 * connection, error or disconnection.
 */
package storage;

/**
 * Connection state of a storage location. Callers switch on the ordinal: 1 is CONNECTED and 4 is
 * ERROR, so the declaration order must stay as it is.
 */
public enum ConnectionState {
    DISCOVERED,
    CONNECTED,
    CONNECTING,
    UNDISCOVERED,
    ERROR,
    DISCONNECTED,
    ATTACHED_NO_PERMISSION,
    ATTACHED_HAS_PERMISSION
}

package app.io2;

import java.util.UUID;

/**
 * Implementations expose a single UUID identifying one IO operation.
 */
public interface IoOperationId {
    UUID id();

    /** id under the name the waiting-task loop reads it by. */
    default UUID getKey() {
        return id();
    }
}

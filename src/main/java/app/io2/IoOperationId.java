package app.io2;

import java.util.UUID;

/**
 * Implementations expose a single UUID identifying one IO operation.
 */
public interface IoOperationId {
    UUID id();
}

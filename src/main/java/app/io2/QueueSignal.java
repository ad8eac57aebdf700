/*
 * Holds one UUID and returns it as its IoOperationId identifier.
 */
package app.io2;

import java.util.UUID;

public final class QueueSignal implements IoOperationId {
    public final UUID id;
    public QueueSignal(UUID id) {
        this.id = id;
    }

    @Override
    public final UUID id() {
        return id;
    }
}

/*
 * Wraps one OperationFactory in a final field named storage, fixed at construction.
 */
package app.backup;

import app.operation.OperationFactory;

public final class StorageHandle {
    public final OperationFactory storage;

    public StorageHandle(final OperationFactory operationFactory) {
        this.storage=operationFactory;
    }
}

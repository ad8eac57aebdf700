/*
 * A plain three-value enum with no fields or behaviour of its own.
 */
package app.backup;

/**
 * Kind of a transfer batch, logged when the batch is set up.
 */
public enum BackupOperation {
    COPY,
    MOVE,
    DELETE
}

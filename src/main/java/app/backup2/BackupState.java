/*
 * Thirteen states and no fields. The *_REQUESTED values mark a pause or cancel that has been asked
 * for but not yet taken up by the running worker.
 */
package app.backup2;

/**
 * State of a backup. The status screens switch on the ordinal (1 preparing, 2 preparation
 * completed, 3 in progress, 5 cancelled, 7 paused, 9 completed), so the order must stay.
 */
public enum BackupState {
    NOT_RUNNING,
    PREPARING,
    PREPARATION_COMPLETED,
    IN_PROGRESS,
    CANCEL_REQUESTED,
    CANCELLED,
    PAUSE_REQUESTED,
    PAUSED,
    LATER,
    COMPLETED,
    TURN_ON_BACKUP,
    DIRTY,
    CONNECTING
}

/*
 * Values run from idle, through preparation, progress and the cancel and pause requests, to
 * completion.
 */
package app.backup2;

/**
 * State of a restore, in the same order as the matching backup states.
 */
public enum RestoreState {
    NOT_RUNNING,
    PREPARING,
    PREPARATION_COMPLETED,
    IN_PROGRESS,
    CANCEL_REQUESTED,
    CANCELLED,
    PAUSE_REQUESTED,
    PAUSED,
    COMPLETED
}

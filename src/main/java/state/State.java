/*
 * Implements the state pattern for a TransferTask. Each lifecycle request enters through a final
 * method and reaches an overridable hook. A concrete state overrides only the hooks it reacts to.
 * The state's name is mapped by name onto the Status and Phase enums that other code compares
 * against, so all three enums must keep the same constant names.
 */
package state;

import app.backup.OperationStatus;
import app.transfer.TransferTask;

/**
 * State of a TransferTask. Each request (start, pause, resume, cancel, an item's error,
 * completion, cleanup) goes to the current state; a state that handles it switches the task to
 * the next state and starts the matching work. The base versions here only log, so a request the
 * current state does not handle leaves the task as it is.
 */
public abstract class State {

    /**
     * getStatus and getPhase look up their constants by these names, so a name added here must
     * also be added to Status and Phase, or valueOf throws IllegalArgumentException.
     */
    public enum StateName {
        NEW, RUNNING, PAUSED, BLOCKED, COMPLETED, TERMINATED
    }

    /**
     * StateName under the name the task compares against; same constants. The transfer listeners
     * switch on its ordinal: 3 is PAUSED and 5 TERMINATED.
     */
    public enum Status {
        /**
         * Declared in a different order from StateName, so the ordinals differ: PAUSED is 2 in
         * StateName but 3 here. Conversion therefore always goes by name, never by ordinal.
         */
        NEW, RUNNING, BLOCKED, PAUSED, COMPLETED, TERMINATED
    }

    public abstract StateName getStateName();

    public Status getStatus() {
        return Status.valueOf(getStateName().name());
    }

    public void onStart(TransferTask context) {
        log("start");
    }

    public void onPause(TransferTask context) {
        log("pause");
    }

    public void onResume(TransferTask context) {
        log("resume");
    }

    /** A cancel request with its reason. */
    public void onRequest(TransferTask context, OperationStatus status) {
        log("cancel " + status);
    }

    /** The item with the given id failed with status. */
    public void onEvent(TransferTask context, OperationStatus status, int itemId) {
        log("error " + status + " on item " + itemId);
    }

    public void onComplete(TransferTask context) {
        log("complete");
    }

    public void onCleanup(TransferTask context) {
        log("cleanup");
    }

    private void log(String request) {
        // Logs at verbose level together with the current state, so a request a state ignored can
        // still be traced.
        timber.log.Timber.Forest.v("%s in state %s", request, getStateName());
    }

    /* The requests under the names callers use. */

    public final void start(TransferTask context) {
        onStart(context);
    }

    public final void pause(TransferTask context) {
        onPause(context);
    }

    public final void resume(TransferTask context) {
        onResume(context);
    }

    public final void cancel(TransferTask context, OperationStatus status) {
        onRequest(context, status);
    }

    /**
     * fail, onError and markFailed are the same request, so a state overrides onEvent once to
     * handle all three.
     */
    public final void fail(TransferTask context, OperationStatus status, int itemId) {
        onEvent(context, status, itemId);
    }

    public final void onError(TransferTask context, OperationStatus status, int itemId) {
        onEvent(context, status, itemId);
    }

    public final void markFailed(TransferTask context, OperationStatus status, int itemId) {
        onEvent(context, status, itemId);
    }

    /**
     * complete, markCompleted and onFinish all end in onComplete, which is the one hook a state
     * overrides.
     */
    public final void complete(TransferTask context) {
        onComplete(context);
    }

    public final void markCompleted(TransferTask context) {
        onComplete(context);
    }

    public final void onFinish(TransferTask context) {
        onComplete(context);
    }

    /** StateName under the name the copy operation's completion compares against; same constants. */
    public enum Phase {
        NEW, RUNNING, PAUSED, BLOCKED, COMPLETED, TERMINATED
    }

    public Phase getPhase() {
        return Phase.valueOf(getStateName().name());
    }
}

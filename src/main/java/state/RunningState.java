/*
 * Active state of a transfer task and the hub of its transitions. Pause moves to PausedState, a
 * request moves to TerminatedState with a cancel, and an error event moves to BlockedState or
 * TerminatedState. Completion passes through CompletedState. Each handler calls the base handler,
 * installs the next state, then calls the task's onComplete before any follow-up action.
 */
package state;

import app.backup.OperationStatus;
import app.operation.FileOperation;
import app.transfer.TransferTask;

public final class RunningState extends State {
    @Override
    public final State.StateName getStateName() {
        timber.log.Timber.Forest.v("getName(), stateName = RUNNING");
        return StateName.RUNNING;
    }

    @Override
    public final void onEvent(TransferTask context, OperationStatus status, int itemId) {
        super.onEvent(context, status, itemId);

        // Cancels the file operation recorded for this item id, if there is one; an unknown id
        // just skips the cancel. Unlike a request, no doCancel2 follows.
        FileOperation fileItem = context.resultMap.get(itemId);
        if (fileItem != null) {
            fileItem.cancel();
        }
        // Connection or retryable errors leave the task blocked so it can be resumed later;
        // any other error terminates it.
        if (status.isConnectionError() || status.isRetryable()) {
            context.setState(new BlockedState());
        }
        else {
            context.setState(new TerminatedState());
        }
        context.onComplete();
    }

    @Override
    public final void onRequest(TransferTask context, OperationStatus status) {
        super.onRequest(context, status);
        context.setState(new TerminatedState());
        context.onComplete();
        context.doCancel2(status);
    }

    @Override
    public final void onPause(TransferTask context) {
        super.onPause(context);
        context.setState(new PausedState());
        context.onComplete();
        context.doPause2();
    }

    @Override
    public final void onComplete(TransferTask context) {
        super.onComplete(context);
        context.setState(new CompletedState());
        context.onComplete();
        // Runs cleanup on the CompletedState just installed, so completion ends in TerminatedState
        // within this same call.
        context.getState().onCleanup(context);
    }

}

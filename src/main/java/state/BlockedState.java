/*
 * Transfer-task state entered after a connection or retryable error. A cancel request, or a later
 * event whose status is neither kind of error, terminates the task and cancels it with that
 * status. Resume returns the task to running and calls doResume2.
 */
package state;

import app.backup.OperationStatus;
import app.transfer.TransferTask;

public final class BlockedState extends State {

    public BlockedState() {

    }

    @Override
    public final State.StateName getStateName() {
        timber.log.Timber.Forest.v("getName(), stateName = BLOCKED");
        return StateName.BLOCKED;
    }

    @Override
    public final void onRequest(TransferTask context, OperationStatus status) {
        super.onRequest(context, status);
        context.setState(new TerminatedState());
        context.onComplete();
        context.doCancel2(status);
    }

    @Override
    public final void onEvent(TransferTask context, OperationStatus status, int backupItemId) {
        super.onEvent(context, status, backupItemId);
        // A further connection or retryable error leaves the task blocked, with no call back into
        // it.
        if (status.isConnectionError() || status.isRetryable()) {
            return;
        }
        context.setState(new TerminatedState());
        context.onComplete();
        context.doCancel2(status);
    }

    @Override
    public final void onResume(TransferTask context)        {
        super.onResume(context);
        context.setState(new RunningState());
        context.onComplete();
        context.doResume2();
    }
}

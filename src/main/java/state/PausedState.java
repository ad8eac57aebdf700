/*
 * State of a paused task. A request installs TerminatedState and cancels with the given status,
 * while resume installs RunningState and calls doResume2. Each handler runs the base handler
 * first, then changes state before calling onComplete and the action.
 */
package state;

import app.backup.OperationStatus;
import app.transfer.TransferTask;

public final class PausedState extends State {

    @Override
    public final State.StateName getStateName() {
        timber.log.Timber.Forest.v("getName(), stateName = PAUSED");
        return StateName.PAUSED;
    }

    @Override
    public final void onRequest(TransferTask context, OperationStatus status) {
        super.onRequest(context, status);
        context.setState(new TerminatedState());
        context.onComplete();
        context.doCancel2(status);
    }

    @Override
    public final void onResume(TransferTask context) {
        super.onResume(context);
        context.setState(new RunningState());
        context.onComplete();
        context.doResume2();
    }

}

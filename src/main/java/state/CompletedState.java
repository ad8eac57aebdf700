/*
 * State reached when a running task completes; its cleanup handler moves to TerminatedState and
 * calls onComplete, with no further action.
 */
package state;

import app.transfer.TransferTask;

public final class CompletedState extends State {
    @Override
    public final State.StateName getStateName() {
        timber.log.Timber.Forest.v("getName(), stateName = COMPLETED");
        return StateName.COMPLETED;
    }

    @Override
    public final void onCleanup(TransferTask context) {
        super.onCleanup(context);
        context.setState(new TerminatedState());
        context.onComplete();
    }
}

/*
 * Starting state of a transfer task. onStart installs a RunningState and calls the task's
 * onComplete before doExecute2, so getState already returns RUNNING when execution begins.
 */
package state;

import app.transfer.TransferTask;

public final class NewState extends State {

    @Override
    public  final void onStart(TransferTask context) {
        super.onStart(context);
        context.setState(new RunningState());
        context.onComplete();
        context.doExecute2();
    }

    @Override
    public final State.StateName getStateName() {
        timber.log.Timber.Forest.v("getName(), stateName = NEW");
        return StateName.NEW;
    }
}

/*
 * Final transfer-task state; it adds no transitions of its own, only its name.
 */
package state;

public final class TerminatedState extends State {
    @Override
    public final State.StateName getStateName() {
        timber.log.Timber.Forest.v("getName(), stateName = TERMINATED");
        return StateName.TERMINATED;
    }
}

package state;

/**
 * Final state; it overrides no handler, so no transition leaves it.
 */
public final class TerminatedState extends State {
    @Override
    public final State.StateName getStateName() {
        ni.a_2.a.k("getName(), stateName = TERMINATED");
        return StateName.TERMINATED;
    }
}

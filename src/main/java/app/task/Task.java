package app.task;

import app.backup.Priority;

import java.util.UUID;

/**
 * An IO operation run by the dispatcher. Its state moves NEW to RUNNING to COMPLETED; a running
 * task can be suspended and resumed, or paused. The dispatcher switches on the state ordinal, so
 * the declaration order of TaskState must stay.
 */
public interface Task {

    enum TaskState {
        NEW,
        NEW_PAUSED,
        RUNNING,
        SUSPENDED,
        PAUSED,
        COMPLETED,
        WAITING
    }

    /**
     * Runs one step of the task; a task in a state that cannot run throws IllegalStateException.
     */
    void execute();

    UUID generateId();

    /**
     * Key under which the dispatcher parks a waiting task. No id is stored, so each call gives a
     * fresh one.
     */
    default UUID getId() {
        return generateId();
    }

    /**
     * A task is idle while it is not running.
     */
    default boolean isIdle() {
        return getState() != TaskState.RUNNING;
    }

    void resume();

    Priority getPriority();

    void pause();

    void cancel();

    TaskState getState();

    boolean suspend();

    /**
     * Moves a waiting task back to a state the dispatcher runs (suspended, resumed on its next
     * execution), before it is submitted again.
     */
    default void markStarted() {
        suspend();
    }

    /** getPriority under the name the dispatch loop reads it by. */
    default Priority getCategory() {
        return getPriority();
    }
}

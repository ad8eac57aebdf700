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

    UUID generateId();

    void resume();

    Priority getPriority();

    void pause();

    void cancel();

    TaskState getState();

    boolean suspend();
}

/*
 * Defines the dispatcher's task contract and its states, and hands out a lazily created id per
 * task from one shared weak map. An implementation supplies the state, priority and lifecycle
 * calls. The defaults give an id, an idle check, a re-arm step and a priority alias on top of
 * those.
 */
package app.task;

import app.backup.Priority;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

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

    /** Ids handed out by getId, held weakly per task. */
    Map<Task, UUID> IDS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Key under which the dispatcher parks a waiting task. The id is generated on the first call
     * and the same one is returned afterwards.
     */
    default UUID getId() {
        // The synchronized map locks computeIfAbsent, so generateId runs once per task even under
        // concurrent calls. Keys are weak, so an unreachable task's entry goes away. Lookups use
        // the task's equals and hashCode.
        return IDS.computeIfAbsent(this, t -> t.generateId());
    }

    /**
     * A task is idle while it is not running.
     */
    default boolean isIdle() {
        // NEW, PAUSED, COMPLETED and every other non-running state count as idle.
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
        // The boolean result of suspend is dropped.
        suspend();
    }

    /** getPriority under the name the dispatch loop reads it by. */
    default Priority getCategory() {
        return getPriority();
    }
}

package app.io2;

import app.task.Task;

/**
 * Run as a Runnable once a task is assigned; isIdle reports readiness.
 */
public interface IoWorker extends Runnable {
    void assign(Task task);
    boolean isIdle();

    /** assign under the name the dispatch loop calls. */
    default void setTask(Task task) {
        assign(task);
    }
}

/*
 * Defines a task sink and its completed queue. Every default method forwards to submit or
 * getCompletedQueue, so an implementation supplies only those two and every other name behaves
 * identically.
 */
package app.io2;

import app.task.Task;

import java.util.concurrent.ArrayBlockingQueue;

public interface TaskTracker {
    ArrayBlockingQueue getCompletedQueue();
    void submit(Task task);

    /* submit and the completed queue under the other names callers use. */

    default void add(Task task) {
        submit(task);
    }

    default void track(Task task) {
        submit(task);
    }

    default void schedule(Task task) {
        submit(task);
    }

    default void register(Task task) {
        submit(task);
    }

    default void enqueue(Task task) {
        submit(task);
    }

    default ArrayBlockingQueue getSignalQueue() {
        return getCompletedQueue();
    }

    default ArrayBlockingQueue queue() {
        return getCompletedQueue();
    }
}

package app.io2;

import app.task.Task;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Accepts tasks through submit and exposes a queue of completed entries.
 */
public interface TaskTracker {
    ArrayBlockingQueue getCompletedQueue();
    void submit(Task task);
}

package app.task;

import app.backup.Priority;
import app.task2.BaseTask;

public final class NoOpOperation extends BaseTask {

    public NoOpOperation( Priority priority) {
        super(priority);
    }

    /**
     * Does nothing and never touches the task state.
     */
    @Override
    public final void execute() throws IllegalStateException {
    }
}

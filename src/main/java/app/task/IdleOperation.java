/*
 * A task carrying only a priority; execute does nothing and leaves the task state unchanged.
 */
package app.task;

import app.backup.Priority;
import app.task2.BaseTask;

public final class IdleOperation extends BaseTask {

    public IdleOperation( Priority priority) {
        super(priority);
    }

    @Override
    public final void execute() throws IllegalStateException {
    }
}

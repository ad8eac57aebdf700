package app.task2;

import app.backup.Priority;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import app.task.Task;

public abstract class BaseTask implements Task {
    public final int limit;
    // Приоритет операции
    public final Priority priority;
    /**
     * State is shared across threads; every transition goes through compare-and-set or a plain set
     * on this reference.
     */
    public final AtomicReference<TaskState> state;
    public BaseTask(Priority priority) {
        // Идентификатор генерируется, но не сохраняется
        UUID.randomUUID();
        // Limit is fixed at Integer.MAX_VALUE; canRun checks its own argument, not this field.
        this.limit = Integer.MAX_VALUE;
        // A null priority becomes CRITICAL, so getPriority never returns null.
        this.priority = (priority == null ? Priority.CRITICAL : priority);
        state = new AtomicReference<>(TaskState.NEW);
    }

    /**
     * Генерация ID
     */
    @Override
    public UUID generateId(){
        return UUID.randomUUID();
    }

    /**
     * Возобновление задачи
     */
    @Override
    public void resume(){}

    /**
     * Получение приоритета задачи
     */
    @Override
    public final Priority getPriority(){
        return priority;
    }

    @Override
    public void pause(){}

    @Override
    public void cancel(){}

    /**
     * Проверяем на возможность запуска задачи
     * Задача не будет запущена, если limit не больше нуля или ее состоянием является
     * PAUSED, SUSPENDED, COMPLETED или WAITING
     * @param limit должно быть больше нуля
     */
    public final boolean canRun(int limit){
        // Any state not listed, such as NEW, NEW_PAUSED or RUNNING, passes when the argument is
        // positive; zero or negative always fails.
        return limit > 0
                && state.get() != TaskState.PAUSED
                && state.get() != TaskState.SUSPENDED
                && state.get() != TaskState.COMPLETED
                && state.get() != TaskState.WAITING;
    }

    /**
     * Получаем состояние задачи
     */
    @Override
    public final TaskState getState(){
        return state.get();
    }

    /**
     * Переводит выполняющуюся задачу в состояние SUSPENDED
     */
    @Override
    public boolean suspend(){
        // Retries only while the state is still RUNNING; any other state returns false without a
        // change.
        while (true) {
            if (state.compareAndSet(TaskState.RUNNING, TaskState.SUSPENDED)) {
                return true;
            } else if (state.get() != TaskState.RUNNING) {
                return false;
            }
        }
    }


}

/*
 * Read task base that moves the shared atomic state through pause and resume and runs subclass
 * work, turning any failure other than IllegalStateException into FILE_READ_FAILED. pause maps NEW
 * to NEW_PAUSED or SUSPENDED to PAUSED, resume reverses each, and a RUNNING task is left
 * untouched. cancel and fail both end in COMPLETED, which canRun rejects.
 */
package app.task2;

import app.backup.OperationStatus;
import app.backup.Priority;
import logging.Logger;

public abstract class ReadTask extends BaseTask {

    /**
     * Возобновление задачи
     */
    @Override
    public final void resume() {
        // The loop retries only if the state changed between the failed swap and the read; once it
        // is not NEW_PAUSED, control goes on to the PAUSED check.
        while (true) {
            if (state.compareAndSet(TaskState.NEW_PAUSED, TaskState.NEW)) {
                return;
            } else if (state.get() != TaskState.NEW_PAUSED) {
                break;
            }
        }

        while (true) {
            if (state.compareAndSet(TaskState.PAUSED, TaskState.SUSPENDED)) {
                return;
            } else if (state.get() != TaskState.PAUSED) {
                return;
            }
        }
    }

    /**
     * Отметка о завершении задачи
     */
    @Override
    public final void cancel() {
        state.set(TaskState.COMPLETED);
    }

    /**
     * Пауза задачи
     */
    @Override
    public final void pause() {
        while (true) {
            if (state.compareAndSet(TaskState.NEW, TaskState.NEW_PAUSED)) {
                return;
            } else if (state.get() != TaskState.NEW) {
                break;
            }
        }

        // Reached only when the state was not NEW; any state other than SUSPENDED leaves it
        // unchanged.
        while (true) {
            if (state.compareAndSet(TaskState.SUSPENDED, TaskState.PAUSED)) {
                return;
            } else if (state.get() != TaskState.SUSPENDED) {
                break;
            }
        }
    }

    /**
     * Выполнение задачи; при ошибке задача завершается со статусом FILE_READ_FAILED
     */
    @Override
    public final void execute() throws IllegalStateException {
        try {
            doWork();
        } catch (IllegalStateException ex) {
            // Rethrown untouched, so the state is not set to COMPLETED and onError is not called.
            throw ex;
        } catch (Exception e) {
            Logger.instance.error(e.getMessage());
            fail(OperationStatus.FILE_READ_FAILED);
        }
    }

    /**
     * onError runs before the state becomes COMPLETED, so the handler can still read the earlier
     * state through getState.
     */
    public final void fail(OperationStatus status) {
        onError(status);
        state.set(TaskState.COMPLETED);
    }

    /**
     * Основная логика задачи
     */
    public abstract void doWork() throws Exception;

	/**
     * Обработка ошибки
     */
    public abstract void onError(OperationStatus status);

    /**
     * Просто передаем приоритет в BaseTask
     */
    public ReadTask(Priority priority) {
        super(priority);
    }
}

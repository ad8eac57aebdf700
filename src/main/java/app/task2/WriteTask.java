package app.task2;

import app.backup.BackupPreferences;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.di.AppComponent;
import logging.Logger;
import base.App2;
import storage.StorageRegistry;

/**
 * Базовая задача записи
 */
public abstract class WriteTask extends BaseTask {

    public StorageRegistry repository;

    /**
     * Конструктор задачи записи.
     *
     * @param priority Приоритет задачи
     */
    public WriteTask(Priority priority) {
        super(priority);
        // Dependencies come from the global component, so it must be initialised before any write
        // task is built.
        AppComponent component = App2.appComponent;
        this.repository = component.importProvider.get();
        // The preferences value is fetched but not kept.
        BackupPreferences preferences = component.fileReaderProvider.get();
    }

    /**
     * Возобновление задачи
     */
    @Override
    public void resume() {
        // NEW_PAUSED returns to NEW; otherwise PAUSED moves to SUSPENDED; any other state is left
        // unchanged.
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
     * Отмена задачи
     */
    @Override
    public void cancel() {
        state.set(TaskState.COMPLETED);
    }

    /**
     * Приостановка задачи
     */
    @Override
    public void pause() {
        // Unlike ReadTask, pausing also covers RUNNING; the three states are tried in order NEW,
        // RUNNING, SUSPENDED.
        while (true) { // если состояние текущей задачи - NEW, то ставим на паузу
            if (state.compareAndSet(TaskState.NEW, TaskState.NEW_PAUSED)) {
                return;
            } else if (state.get() != TaskState.NEW) {
                break;
            }
        }

        while (true) { // если состояние текущей задачи - RUNNING, то ставим на паузу
            if (state.compareAndSet(TaskState.RUNNING, TaskState.PAUSED)) {
                return;
            } else if (state.get() != TaskState.RUNNING) {
                break;
            }
        }

        while (true) { // если состояние текущей задачи - SUSPENDED, то ставим на паузу
            if (state.compareAndSet(TaskState.SUSPENDED, TaskState.PAUSED)) {
                return;
            } else if (state.get() != TaskState.SUSPENDED) {
                return;
            }
        }
    }

    /**
     * Выполнение задачи; при ошибке задача завершается со статусом FILE_WRITE_FAILED
     */
    @Override
    public void execute() throws IllegalStateException {
        try {
            doWork();
        } catch (IllegalStateException ex) {
            // IllegalStateException reaches the caller and leaves the state untouched.
            throw ex;
        } catch (Exception e) {
            Logger.logException(e);
            // Any other exception completes the task with the write-failure status.
            fail(OperationStatus.FILE_WRITE_FAILED);
        }
    }

    public void fail(OperationStatus status) {
        // Order is the reverse of ReadTask: the state is already COMPLETED when onError runs.
        state.set(TaskState.COMPLETED);
        onError(status);
    }


    /**
     * Основная логика задачи
     */
    public abstract void doWork() throws Exception;

    /**
     * Обработка ошибки
     */
    public abstract void onError(OperationStatus status);

    /* fail under the names subclasses call it by. */

    public final void finishWithError(OperationStatus status) {
        fail(status);
    }

    public void finishWithStatus(OperationStatus status) {
        fail(status);
    }
}

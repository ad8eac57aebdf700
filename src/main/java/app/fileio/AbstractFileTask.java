/*
 * Base for tasks that read one file: it holds the target file, progress, buffer size and total
 * length, and leaves the actual reading to subclasses through performRead and prepareRead. pause
 * and resume move the shared atomic state with compare-and-set retries: NEW and NEW_PAUSED toggle
 * before the task starts, and RUNNING, SUSPENDED and PAUSED are switched once it has begun.
 * execute runs performRead and turns any failure other than IllegalStateException into a logged
 * error and a FILE_READ_FAILED result. Every failure goes through completeWithError, which calls
 * the subclass's onError first and then marks the task COMPLETED.
 */
package app.fileio;

import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.PermissionChecker;
import app.task2.BaseTask;

import logging.Logger;

import app.task.Task.TaskState;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class AbstractFileTask extends BaseTask {
    public File file;
    public double progress;
    public int bufferSize;
    public long totalLength;

    public AbstractFileTask(Priority priority) {
        super(priority);
    }


    @Override
    public final void resume() {
        TaskState state;
        // A failed compare-and-set is retried only while the state is still NEW_PAUSED, so a lost
        // race is repeated and a real change of state ends the loop.
        do {
            if (this.state.compareAndSet(TaskState.NEW_PAUSED, TaskState.NEW)) {
                return;
            }
        } while ((state = this.state.get()) == TaskState.NEW_PAUSED);
        // Once the task has started, resume only acts on PAUSED and moves it to SUSPENDED. It
        // gives up as soon as another thread has put the task in any other state.
        state = TaskState.PAUSED;
        TaskState newState = TaskState.SUSPENDED;
        while (!this.state.compareAndSet(state, newState)) {
            state = this.state.get();
            if (state != TaskState.PAUSED) {
                return;
            }
        }
    }


    @Override
    public final void pause() {
        TaskState state;
        // Pause tries three transitions in order: NEW to NEW_PAUSED, RUNNING to PAUSED, then
        // SUSPENDED to PAUSED. Each is retried only while the state still holds its source value,
        // and every other state is left unchanged.
        TaskState newState = TaskState.NEW;
        TaskState oppositeState = TaskState.NEW_PAUSED;
        do {
            if (this.state.compareAndSet(newState, oppositeState)) {
                return;
            }
        } while ((state = this.state.get()) == newState);
        newState = TaskState.RUNNING;
        oppositeState = TaskState.PAUSED;
        do {
            if (this.state.compareAndSet(newState, oppositeState)) {
                return;
            }
        } while ((state = this.state.get()) == newState);
        newState = TaskState.SUSPENDED;
        while (!this.state.compareAndSet(newState, oppositeState)) {
            state = this.state.get();
            if (state != newState) {
                return;
            }
        }
    }

    @Override
    public final void execute() throws IllegalStateException {
        try {
            this.performRead();
        } catch (IllegalStateException ex) {
            throw ex;
        } catch (Exception ex) {
            final String errorMessage = ex.getMessage();
            Object[] format_args = {};
            Logger.logger.error(errorMessage, format_args);
            this.completeWithError(OperationStatus.FILE_READ_FAILED);
        }
    }

    public abstract void performRead() throws Exception;

    public abstract void onError(OperationStatus status);

    public abstract void prepareRead() throws FileNotFoundException;

    public final void completeWithError(OperationStatus errorStatus) {
        this.onError(errorStatus);
        this.state.set(TaskState.COMPLETED);
    }

    /**
     * Checks run in a fixed order: permission, then directory, then existence, then prepareRead.
     * Only the first failing check is reported, and the method returns true only when prepareRead
     * succeeds. file must be set before this is called, or a NullPointerException follows once
     * permission is granted.
     */
    public boolean checkPreconditions() {
        boolean result = false;
        if (!PermissionChecker.hasPermission()) {
            this.completeWithError(OperationStatus.PERMISSION_NOT_GRANTED);
        } else if (this.file.isDirectory()) {
            this.completeWithError(OperationStatus.FOLDER_CANNOT_BE_READ);
        } else if (!this.file.exists()) {
            this.completeWithError(OperationStatus.FILE_NOT_FOUND);
        } else {
            try {
                this.prepareRead();
                result = true;
            } catch (FileNotFoundException ex) {
                this.completeWithError(OperationStatus.FILE_NOT_FOUND);
            }
        }
        return result;
    }
}

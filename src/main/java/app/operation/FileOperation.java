/*
 * Lifecycle contract for file tasks. The pause and resume defaults only call onPause and onResume,
 * so a task that overrides pause itself skips onPause unless the override calls it.
 */
package app.operation;

/**
 * A file task that can be started, paused and cancelled. Some tasks implement pause and resume
 * as onPause and onResume; pause and resume lead there unless overridden. Tasks that cannot
 * resume or need no closing step keep the empty defaults.
 */
public interface FileOperation {

    void execute();

    void cancel();

    default void pause() {
        onPause();
    }

    default void resume() {
        onResume();
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void finish() {
    }
}

/*
 * Declares the checked and enabled setters that a two-state control exposes to callers.
 */
package widgets;

/**
 * A two-state control the dispatch runnables switch: it can be checked and enabled.
 */
public interface Toggleable {
    void setChecked(boolean checked);

    void setEnabled(boolean enabled);
}

/*
 * Three abstract calls the host implements. Two defaults forward to them unchanged, so the
 * contacts list can use its own names without the host implementing each call twice.
 */
package selection;

/**
 * Selection state the home screen shares with its lists: whether the selection action mode is
 * open, and a report when the selection changes. HomeActivity implements it, through
 * PhotosCallback.
 */
public interface ContactsSelectionListener {

    /** True while the host's selection action mode is open. */
    boolean isSelectionMode();

    /** Items were selected or deselected. */
    void onSelectionChanged();

    /** Opens the host's selection action mode. */
    void startSelectionMode();

    /* The calls under the names the contacts list uses. */

    default boolean isActionModeActive() {
        return isSelectionMode();
    }

    default void startActionMode() {
        startSelectionMode();
    }
}

/*
 * Extends the contacts selection listener with the calls the photo timeline makes to its host.
 * Three default methods map the timeline's selection names onto the host's existing ones.
 */
package interfaces;

import selection.ContactsSelectionListener;

/**
 * What the photos timeline asks of the screen that hosts it (HomeActivity): the selection state of
 * the toolbar's action mode, the month timeline and the scroll position for the select button.
 */
public interface PhotosCallback extends ContactsSelectionListener {

    /** The timeline menu item was picked. */
    void onTimelineClicked();

    /** The list was scrolled down. */
    void onScrollDown();

    /** The list can scroll no further up. */
    void onScrolledToTop();

    /** The selection changed through a header tap: refresh the action mode. */
    void updateActionMode();

    /** The media behind the timeline changed: reload it. */
    void refresh();

    /** Whether a rebuilt timeline keeps the current selection. */
    boolean getTimeline();

    /** The timeline adapter was rebuilt. */
    void onTimelineReloaded();

    /* The selection calls under the names the photo timeline uses. */

    default boolean isSelectionModeActive() {
        return isSelectionMode();
    }

    /** Opens the selection mode; the host decides how. */
    default void startSelectionMode() {
        // Only asks for the action mode to be refreshed, so the host's updateActionMode must
        // handle the change of mode.
        updateActionMode();
    }

    default void refreshSelection() {
        // Reports the change through onSelectionChanged from ContactsSelectionListener.
        onSelectionChanged();
    }
}

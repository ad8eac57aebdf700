package interfaces;

/**
 * What the photos timeline asks of the screen that hosts it (HomeActivity): the selection state of
 * the toolbar's action mode, the timeline/grid switch and the scroll position for the toolbar.
 */
public interface PhotosCallback {

    /** The timeline menu item was picked. */
    void onTimelineClicked();

    /** True while the host's selection action mode is open. */
    boolean isSelectionMode();

    /** The list was scrolled down. */
    void onScrollDown();

    /** The list can scroll no further up. */
    void onScrolledToTop();

    /** Items were selected or deselected. */
    void onSelectionChanged();

    /** The selection changed through a header tap: refresh the action mode. */
    void updateActionMode();

    /** The media behind the timeline changed: reload it. */
    void refresh();

    /** Whether a rebuilt timeline keeps the current selection. */
    boolean getTimeline();

    /** The timeline adapter was rebuilt. */
    void onTimelineReloaded();
}

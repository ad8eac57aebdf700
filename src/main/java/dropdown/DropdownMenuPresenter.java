/*
 * Runs onPopupShowingChanged only when popupShowing really changes, so repeated reports of the
 * same state run it at most once.
 */
package dropdown;

import android.widget.AutoCompleteTextView;

/**
 * Keeps a dropdown's end icon in step with whether its popup is showing.
 */
public final class DropdownMenuPresenter {

    public AutoCompleteTextView popupWindow;
    /** The popup state last reported through setPopupShowing. */
    public boolean lastPopupShowing;
    public Runnable onPopupShowingChanged;
    public boolean popupShowing;

    public DropdownMenuPresenter(AutoCompleteTextView popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setPopupShowing(boolean showing) {
        // A call with the unchanged value returns early, and a null hook only records the new
        // state.
        if (popupShowing != showing) {
            popupShowing = showing;
            if (onPopupShowingChanged != null) {
                onPopupShowingChanged.run();
            }
        }
    }
}

/*
 * Abstract base that holds a button, a title text and a toolbar picked out by a subclass's view
 * mapping.
 */
package app.ui.binding;

import android.view.View;

public abstract class CloseToolbarBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.Button button;
    public final android.widget.TextView title;
    public final androidx.appcompat.widget.Toolbar toolbar;

    public CloseToolbarBinding(
            View rootView,
            android.widget.Button button,
            android.widget.TextView title,
            androidx.appcompat.widget.Toolbar toolbar) {
        // Passes a null binding component and no local observable fields, because these views are
        // only held, not bound.
        super(null, rootView, 0);

        this.button = button;
        this.title = title;
        this.toolbar = toolbar;
    }
}

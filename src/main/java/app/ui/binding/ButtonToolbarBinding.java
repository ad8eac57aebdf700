/*
 * Abstract base that holds a button and a toolbar located by a subclass, with no observable
 * fields.
 */
package app.ui.binding;

import android.view.View;

public abstract class ButtonToolbarBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.Button button;
    public final androidx.appcompat.widget.Toolbar toolbar;

    public ButtonToolbarBinding(
            View rootView,
            android.widget.Button button,
            androidx.appcompat.widget.Toolbar toolbar) {
        // A null binding component and zero observed fields are passed, so nothing here triggers
        // rebinding.
        super(null, rootView, 0);

        this.button = button;
        this.toolbar = toolbar;
    }
}

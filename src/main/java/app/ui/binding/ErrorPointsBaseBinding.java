/*
 * Abstract base that exposes a single TextView chosen by a subclass.
 */
package app.ui.binding;

import android.view.View;

public abstract class ErrorPointsBaseBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.TextView textView;

    public ErrorPointsBaseBinding(
            View rootView,
            android.widget.TextView textView) {
        // Null binding component, no observed fields.
        super(null, rootView, 0);

        this.textView = textView;
    }
}

package app.ui.binding;

import android.view.View;
import android.widget.Button;

import x0.d_2;

/**
 * Base class that holds a single button.
 */
public abstract class SingleButtonBase extends d_2 {

    public final Button actionButton;

    public SingleButtonBase(View root, Button actionButton) {
        // Passes null, the root and 0 to d_2.
        super(null, root, 0);
        this.actionButton = actionButton;
    }
}

/*
 * Base binding that exposes one button, actionButton, to subclasses that supply it from their own
 * view lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class SingleButtonBase extends ViewDataBinding {

    public final Button actionButton;

    public SingleButtonBase(View root, Button actionButton) {
        // Passes null, the root and 0 to ViewDataBinding.
        super(null, root, 0);
        this.actionButton = actionButton;
    }
}

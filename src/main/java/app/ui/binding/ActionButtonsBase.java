package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

/**
 * Base class that holds two buttons for a layout.
 */
public abstract class ActionButtonsBase extends ViewDataBinding {

    public final Button primaryButton;
    public final Button secondaryButton;

    public ActionButtonsBase(View root,Button primaryButton,
                             Button secondaryButton) {
        // Passes null, the root and 0 to ViewDataBinding. The button fields are assigned after this
        // call.
        super(null, root, 0);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}

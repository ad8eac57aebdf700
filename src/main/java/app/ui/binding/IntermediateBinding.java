package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Passes all three arguments straight through to ViewDataBinding.
 */
public abstract class IntermediateBinding extends ViewDataBinding {

    // constructor(s)
    public IntermediateBinding(final Object object, final View view, final int i) {
        super(object, view, i);
    }
}

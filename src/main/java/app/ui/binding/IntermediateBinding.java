package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Passes all three arguments straight through to ViewDataBinding.
 */
public abstract class IntermediateBinding extends ViewDataBinding {

    // constructor(s)
    public IntermediateBinding(final int i, final View view, final Object object) {
        super(object, view, i);
    }
}

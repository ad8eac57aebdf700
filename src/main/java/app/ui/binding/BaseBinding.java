package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base that hands its component, root view and field count straight to ViewDataBinding.
 */
public abstract
class BaseBinding extends ViewDataBinding {


    public
    BaseBinding(Object component, View view, int fieldCount) {
        super(component, view, fieldCount);

    }
}

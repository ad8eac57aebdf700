package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base that hands its field count, root view and component straight to ViewDataBinding.
 */
public abstract
class BaseBinding extends ViewDataBinding {


    public
    BaseBinding(int fieldCount, View view, Object component) {
        super(component, view, fieldCount);

    }
}

package binder;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The data binding base the app's bindings extend under this name: ViewDataBinding itself, whose
 * static mapBindings they also call through this class.
 */
public abstract class ViewBinder extends ViewDataBinding {

    protected ViewBinder(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

package app.ui.binding;

import android.view.View;

import binder.ViewBinder;

/**
 * Base that hands its component, root view and field count straight to ViewBinder.
 */
public abstract
class BaseBinding extends ViewBinder {


    public
    BaseBinding(Object component, View view, int fieldCount) {
        super(component, view, fieldCount);

    }
}

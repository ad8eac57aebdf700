package app.ui.binding;

import android.view.View;

import binder.ViewBinder;

/**
 * Base that hands its field count, root view and component straight to ViewBinder.
 */
public abstract
class BaseBinding extends ViewBinder {


    public
    BaseBinding(int fieldCount, View view, Object component) {
        super(fieldCount, view, component);

    }
}

package app.ui.binding;

import android.view.View;

import binder.ViewBinder;

/**
 * Passes all three arguments straight through to ViewBinder.
 */
public abstract class IntermediateBinding extends ViewBinder {

    // constructor(s)
    public IntermediateBinding(final Object object, final View view, final int i) {
        super(object, view, i);
    }
}

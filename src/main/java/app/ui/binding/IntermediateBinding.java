package app.ui.binding;

import android.view.View;

import binder.ViewBinder;

/**
 * Passes all three arguments straight through to ViewBinder.
 */
public abstract class IntermediateBinding extends ViewBinder {

    // constructor(s)
    public IntermediateBinding(final int i, final View view, final Object object) {
        super(i, view, object);
    }
}

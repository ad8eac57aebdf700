/*
 * Abstract base that passes its three arguments unchanged to the ViewDataBinding constructor and
 * adds no view fields.
 */
package app.ui.binding;

import android.view.View;

public abstract class SimpleBinding2 extends androidx.databinding.ViewDataBinding{

    public SimpleBinding2(Object bindingComponent,
                              View rootView,
                              int localFieldCount) {
        // Unlike its sibling bases, this one lets the subclass choose the component and field
        // count.
        super(bindingComponent, rootView, localFieldCount);

    }
}

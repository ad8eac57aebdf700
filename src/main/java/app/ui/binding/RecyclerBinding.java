/*
 * Abstract base that holds a RecyclerView found by a subclass, with no observable fields.
 */
package app.ui.binding;

import android.view.View;

public abstract class RecyclerBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public RecyclerBinding(
            View rootView,
            androidx.recyclerview.widget.RecyclerView recyclerView) {
        // Passes no binding component and zero local fields.
        super(null, rootView, 0);

        this.recyclerView = recyclerView;
    }
}

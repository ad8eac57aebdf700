package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for screens whose layout centres on a single RecyclerView, exposed as a field to
 * subclasses.
 */
public abstract class BaseRecyclerBinding extends ViewDataBinding {

    // variables
    public final RecyclerView recyclerView;

    public BaseRecyclerBinding(View view, RecyclerView recyclerView) {
        // Passes null, the view and 0 up to ViewDataBinding unchanged.
        super(null, view, 0);
        this.recyclerView = recyclerView;
    }
}

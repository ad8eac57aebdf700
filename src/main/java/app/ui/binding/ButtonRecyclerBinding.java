/*
 * Abstract base that keeps a button and a RecyclerView supplied by a subclass for direct access.
 */
package app.ui.binding;

import android.view.View;

public abstract class ButtonRecyclerBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.Button button;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public ButtonRecyclerBinding(
            View rootView,
            android.widget.Button button,
            androidx.recyclerview.widget.RecyclerView recyclerView) {
        // A null binding component and zero local fields mean there is nothing observable to
        // track.
        super(null, rootView, 0);

        this.button = button;
        this.recyclerView = recyclerView;
    }
}

package app.ui.binding;

import android.view.View;

import x0.d_2;

/**
 * Base class that forwards its three arguments to d_2 unchanged.
 */
public abstract class PlaceholderBase extends d_2 {

    public PlaceholderBase(Object extra, View root, int localFieldCount) {
        super(extra, root, localFieldCount);
    }
}

package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class that forwards its three arguments to ViewDataBinding unchanged.
 */
public abstract class PlaceholderBase extends ViewDataBinding {

    public PlaceholderBase(Object extra, View root, int localFieldCount) {
        super(extra, root, localFieldCount);
    }
}

package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base class that forwards its three arguments to ViewDataBinding unchanged.
 */
public abstract class PlaceholderBase extends ViewDataBinding {

    public PlaceholderBase(int localFieldCount, View root, Object extra) {
        super(extra, root, localFieldCount);
    }
}

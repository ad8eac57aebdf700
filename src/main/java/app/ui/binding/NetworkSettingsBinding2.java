/*
 * Binds a layout with a ConstraintLayout root and eight id'd views into ToolbarHeaderBinding's
 * toolbar, title and subtitle fields. mapBindings fills a nine-slot array from viewIndex; the
 * private constructor picks three views, tags the root with this binding and marks a rebind, which
 * executeBindings later clears without writing to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final
class NetworkSettingsBinding2 extends ToolbarHeaderBinding {


    // layout view ids mapped to their index in the bindings array
    public static final SparseIntArray viewIndex;

    static {
        viewIndex = new SparseIntArray();
        viewIndex.put(R.id.appbar_layout, 1);
        viewIndex.put(R.id.toolbar, 2);
        viewIndex.put(R.id.tvNetworkSettingsHeader, 3);
        viewIndex.put(R.id.clNetwork, 4);
        viewIndex.put(R.id.tvNetwork, 5);
        viewIndex.put(R.id.clNetworkPassword, 6);
        viewIndex.put(R.id.tvNetworkPasswordLabel, 7);
        viewIndex.put(R.id.btnChangeNetwork, 8);
    }


    public           long           dirtyFlags = -1L;


    @Override
    public final void
    executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean
    hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L)   return true;
        }
        return false;
    }


    public
    NetworkSettingsBinding2(View view) {
        this(view, ViewDataBinding.mapBindings(view, 9, viewIndex));
    }

    private
    NetworkSettingsBinding2(View view, Object[] bindings) {
        // Positional mapping: slot 2 (toolbar) to toolbar, slot 5 (tvNetwork) to title and slot 7
        // (tvNetworkPasswordLabel) to subtitle; swapping the two TextView arguments would still
        // compile but bind the wrong views.
        super(view,
        (Toolbar              ) bindings[2],
        (TextView             ) bindings[5],
        (TextView             ) bindings[7]
        );


        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            this.dirtyFlags  = 0x1L;
        }

        this.requestRebind();
    }
}

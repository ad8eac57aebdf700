/*
 * Binds a layout with a ConstraintLayout root and four id'd children, of which only the root is
 * touched: the private constructor clears its tag, registers this binding on it and flags a
 * rebind. SimpleBinding2 receives no component, the root and a count of 1, and executeBindings
 * just zeroes the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final
class ConnectingBinding4 extends SimpleBinding2 {


    // layout view ids mapped to their index in the bindings array
    public static final SparseIntArray viewIndex;

    static {
        viewIndex = new SparseIntArray();
        viewIndex.put(R.id.webviewBg, 1);
        viewIndex.put(R.id.llErrorBg, 2);
        viewIndex.put(R.id.tvConnectingTop, 3);
        viewIndex.put(R.id.tvLoadingDesc, 4);
    }


    public           long                  dirtyFlags = -1L;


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
    ConnectingBinding4(View view) {
        this(view, ViewDataBinding.mapBindings(view, 5, viewIndex));
    }

    private
    ConnectingBinding4(View view, Object[] bindings) {
        super (null, view, 1);


        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            // Unlike the other bindings this starts at 2 rather than 1; any nonzero value makes
            // hasPendingBindings true until executeBindings runs.
            this.dirtyFlags  = 0x2L;
        }

        this.requestRebind();
    }
}

/*
 * Binds a layout of eight listed views and hands four of them to ConnectingBindingBase: the button
 * in slot 8, the layouts in slots 4 and 1, and the WebView in slot 2. Construction tags the root,
 * marks one pending change and requests a rebind; executeBindings clears that mark without writing
 * to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class ConnectingBinding5 extends ConnectingBindingBase {
    public static final SparseIntArray viewIndices = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIndices.put(R.id.webViewLayout, 1);
        viewIndices.put(R.id.webviewBg, 2);
        viewIndices.put(R.id.tvHeader, 3);
        viewIndices.put(R.id.dataLayout, 4);
        viewIndices.put(R.id.rlImageContainer, 5);
        viewIndices.put(R.id.tvConnectingTop, 6);
        viewIndices.put(R.id.tvLoadingDesc, 7);
        viewIndices.put(R.id.btnGoToEmail, 8);
    }

    public ConnectingBinding5(View root) {
        this(root, ViewDataBinding.mapBindings(root, 9, viewIndices));
    }

    private ConnectingBinding5(View root, Object[] bindings) {
        // Slot 1 reaches the base as loadingLayout and slot 4 as dataLayout, so reordering the ids
        // in the table changes which layout each field holds.
        super(root, (Button) bindings[8],
            (ConstraintLayout) bindings[4],
            (ConstraintLayout) bindings[1],
            (WebView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}

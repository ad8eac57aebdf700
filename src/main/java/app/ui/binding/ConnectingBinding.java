/*
 * Binds a two-view layout. The web view in slot 1 and the text view in slot 2 go to
 * WebPageBindingBase, and slot 0 is cast to ConstraintLayout. Binding only toggles dirtyFlags,
 * which is set to 1 with a rebind request here and cleared by executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

public final class ConnectingBinding extends WebPageBindingBase {

    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // variable
    // - fields
    public long dirtyFlags = -1;

    static {
        ConnectingBinding.viewIdToIndex.put(
                R.id.webviewBg, 1);
        ConnectingBinding.viewIdToIndex.put(
                R.id.tvConnectingTop, 2);
    }

    // constructor(s)
    public ConnectingBinding(final View view) {
        // The count 3 is slot 0 plus the two mapped slots.
        this(view, ConnectingBinding.mapBindings(
                view, 3, ConnectingBinding.viewIdToIndex));
    }

    private ConnectingBinding(View view, Object[] objects) {
        // The text view (slot 2) is passed before the web view (slot 1), the reverse of the table
        // order.
        super(
                view,
                (TextView) objects[2],
                (WebView) objects[1]);
        ((ConstraintLayout) objects[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    // method(s)
    // - public
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) return false;
        }
        return true;
    }
}

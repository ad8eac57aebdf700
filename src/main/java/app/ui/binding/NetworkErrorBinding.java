/*
 * Binds the network error layout: mapBindings fills a 6-slot array from viewIndexes, and the two
 * buttons and two text views in slots 5, 4, 3 and 2 go to ButtonsTextBindingBase in that order.
 * The constructor tags the root, sets mDirtyFlags and requests a rebind. executeBindings clears
 * the flags and hasPendingBindings reports them, both under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class NetworkErrorBinding extends ButtonsTextBindingBase {

    /**
     * The slots run from 1 to 5, which fits the count of 6 passed to ViewDataBinding.mapBindings.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put( R.id.llErrorBg, 1);
        viewIndexes.put( R.id.tvWelcome, 2);
        viewIndexes.put( R.id.subTitleText, 3);
        viewIndexes.put( R.id.btnRetry, 4);
        viewIndexes.put( R.id.btnChooseAnotherNetwork, 5);
    }

    public long mDirtyFlags = -1L;

    public NetworkErrorBinding(View root) {
        // Views of this layout, placed at the indexes given in viewIndexes
        this(root, ViewDataBinding.mapBindings(root, 6, viewIndexes));
    }

    private NetworkErrorBinding(View root, Object[] items) {
        super(
                root,
                (android.widget.Button) items[5],
                (android.widget.Button) items[4],
                (android.widget.TextView) items[3],
                (android.widget.TextView) items[2]
        );
        // Slot 1 is cast to RelativeLayout, so another view class at that id throws
        // ClassCastException.
        RelativeLayout errorBackground = (RelativeLayout) items[1];


        ((ConstraintLayout) items[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized ( this) {
            // Unlike the other bindings here, this sets bit 1 (0x2); hasPendingBindings only tests
            // for nonzero, so it still reports true.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized ( this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized ( this) {
            if ( mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
}

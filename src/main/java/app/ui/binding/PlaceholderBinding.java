/*
 * Binds a layout and holds no view fields: mapBindings with a count of 1 and no index map yields a
 * one-slot array whose root must be a ConstraintLayout. The constructor clears its tag, stores the
 * binding on the root and requests a rebind. mDirtyFlags drops from 0x1 to 0 in executeBindings.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class PlaceholderBinding extends PlaceholderBase {

    public long mDirtyFlags = -1L;

    public PlaceholderBinding(View root) {
        // Only the root view of this layout is looked up
        this(root, ViewDataBinding.mapBindings(root, 1, null));
    }

    private PlaceholderBinding(View root, Object[] items) {
        super(null, root, 0);


        ((ConstraintLayout) items[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized ( this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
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

/*
 * Binds the encrypted-lock layout. The constructor calls SimpleBinding2 with null, root and 0
 * before any views are looked up, so no views are handed to the base class. It maps six slots,
 * casts the five views in viewIdMap into locals, clears the tag on the root ConstraintLayout and
 * registers itself on the root view. dirtyFlags follows the same set, request, clear cycle as the
 * other bindings here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.valtalix.ixpandcharger.R;

public final class EncryptedLockBinding extends SimpleBinding2 {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.tvUsername, 1);
        viewIdMap.put(R.id.tvRestore, 2);
        viewIdMap.put(R.id.encryptedLayout, 3);
        viewIdMap.put(R.id.lock_rectangle, 4);
        viewIdMap.put(R.id.lock_layout_Parent, 5);
    }

    public EncryptedLockBinding(View root) {
        // Java requires the super call to come first, which is why mapBindings runs after it and
        // its views are not passed up.
        super(null, root, 0);
        // 6 slots: the highest entry is lock_layout_Parent at 5, and slot 0 is the root.
        final Object[] bindings = ViewDataBinding.mapBindings(root, 6, viewIdMap);
        RelativeLayout _encryptedLayout = (RelativeLayout) bindings[3];
        // The lock_layout_Parent id is cast to an ImageView, and lock_rectangle below to a
        // TextView. The casts follow the layout's real view types, not the id names.
        final ImageView _lockLayoutParent = (ImageView) bindings[5];
        TextView _lockRectangle = (TextView) bindings[4];
        TextView _tvRestore = (TextView) bindings[2];
        TextView _tvUsername = (TextView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                dirtyFlags = 1L;
        }
        // dirtyFlags is 1 at this point, so a pending binding is reported until executeBindings
        // resets it.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}

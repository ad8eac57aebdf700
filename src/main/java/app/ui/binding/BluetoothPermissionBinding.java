/*
 * Binds the Bluetooth-permission layout, whose root is a LinearLayout, to PermissionBaseBinding.
 * viewIdMap maps nine view ids to slots 1 to 9, and mapBindings fills a 10-slot array from it. The
 * private constructor hands four of those views to the base class and keeps the others as locals.
 * It then sets dirtyFlags and calls requestRebind, and the two overrides clear and read that flag
 * under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.valtalix.ixpandcharger.R;

public final class BluetoothPermissionBinding extends PermissionBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.clErrorLayout, 1);
        viewIdMap.put(R.id.rlBluetoothPermissionBg, 2);
        viewIdMap.put(R.id.ivBluetoothPermission, 3);
        viewIdMap.put(R.id.tvTitle, 4);
        viewIdMap.put(R.id.clSubTitle, 5);
        viewIdMap.put(R.id.tvSubTitle1, 6);
        viewIdMap.put(R.id.tvSubTitle2, 7);
        viewIdMap.put(R.id.dummyFiller, 8);
        viewIdMap.put(R.id.btnContinue, 9);
    }

    public BluetoothPermissionBinding(View root) {
        // 10 slots: the highest slot in viewIdMap is 9 (btnContinue), and slot 0 is read as the
        // root.
        this(root, ViewDataBinding.mapBindings(root, 10, viewIdMap));
    }

    private BluetoothPermissionBinding(View root, Object[] bindings) {
        // The order must match PermissionBaseBinding: continue button (9), subtitle 1 (6),
        // subtitle 2 (7), title (4). Three of these are TextViews, so a swap would still compile.
        super(root, (Button) bindings[9], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[4]);
        final ConstraintLayout _clErrorLayout = (ConstraintLayout) bindings[1];
        ConstraintLayout _clSubTitle = (ConstraintLayout) bindings[5];
        View _dummyFiller = (View) bindings[8];
        ImageView _ivBluetoothPermission = (ImageView) bindings[3];
        RelativeLayout _rlBluetoothPermissionBg = (RelativeLayout) bindings[2];
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so it can be looked up from
        // the view.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Holding the lock keeps this write from interleaving with the read in hasPendingBindings
        // on another thread.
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

/*
 * Binds the location-permission layout, whose root is a LinearLayout, to
 * LocationPermissionBaseBinding. viewIdMap gives ten ids slots 1 to 10, and mapBindings fills an
 * 11-slot array. Two buttons, the location image and three text views go to the base class; the
 * error layouts, subtitle container and filler are cast into locals. dirtyFlags goes from 1 at
 * construction to 0 once executeBindings runs, and hasPendingBindings reads it under the same
 * lock.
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

public final class LocationPermissionBinding extends LocationPermissionBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.clErrorLayout, 1);
        // The llErrorBg id is cast to a RelativeLayout below, whatever its prefix suggests.
        viewIdMap.put(R.id.llErrorBg, 2);
        viewIdMap.put(R.id.ivLocationAccess, 3);
        viewIdMap.put(R.id.tvTitle, 4);
        viewIdMap.put(R.id.clSubTitle, 5);
        viewIdMap.put(R.id.subAllowAllTime, 6);
        viewIdMap.put(R.id.tvSubTitle, 7);
        viewIdMap.put(R.id.dummyFiller, 8);
        viewIdMap.put(R.id.btnContinue, 9);
        viewIdMap.put(R.id.btnLater, 10);
    }

    public LocationPermissionBinding(View root) {
        // 11 slots, since btnLater sits at 10 and slot 0 is the root.
        this(root, ViewDataBinding.mapBindings(root, 11, viewIdMap));
    }

    private LocationPermissionBinding(View root, Object[] bindings) {
        // Order: btnContinue (9), btnLater (10), ivLocationAccess (3), subAllowAllTime (6),
        // tvSubTitle (7), tvTitle (4). The three trailing TextViews share a type, so only this
        // order keeps them apart.
        super(root, (Button) bindings[9], (Button) bindings[10], (ImageView) bindings[3], (TextView) bindings[6],
                (TextView) bindings[7], (TextView) bindings[4]);
        final ConstraintLayout _clErrorLayout = (ConstraintLayout) bindings[1];
        ConstraintLayout _clSubTitle = (ConstraintLayout) bindings[5];
        View _dummyFiller = (View) bindings[8];
        RelativeLayout _llErrorBg = (RelativeLayout) bindings[2];
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                dirtyFlags = 1L;
        }
        // Runs after the flag is set to 1, so the scheduled pass sees a pending binding.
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

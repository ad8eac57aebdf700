/*
 * Binds one settings row, whose root is a ConstraintLayout, to SettingsItemBaseBinding. viewIdMap
 * maps four ids to slots 1 to 4, and mapBindings fills a 5-slot array. All four views go to the
 * base class. dirtyFlags is set to 2 and requestRebind follows; executeBindings clears it and
 * hasPendingBindings tests it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.valtalix.ixpandcharger.R;

public final class SettingsItemBinding extends SettingsItemBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.tvSettingName, 1);
        viewIdMap.put(R.id.tvSettingsNav, 2);
        viewIdMap.put(R.id.ivSettingsNav, 3);
        viewIdMap.put(R.id.swView, 4);
    }

    public SettingsItemBinding(View root) {
        // 5 slots: swView at 4 is the highest, and slot 0 is the root.
        this(root, ViewDataBinding.mapBindings(root, 5, viewIdMap));
    }

    private SettingsItemBinding(View root, Object[] bindings) {
        // Order: ivSettingsNav (3), swView (4), tvSettingName (1), tvSettingsNav (2). Base class
        // parameter order puts the icon and switch first.
        super(root, (ImageView) bindings[3], (SwitchCompat) bindings[4], (TextView) bindings[1],
                (TextView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // 2 is nonzero, so the row reports a pending binding until executeBindings sets 0.
                dirtyFlags = 2L;
        }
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

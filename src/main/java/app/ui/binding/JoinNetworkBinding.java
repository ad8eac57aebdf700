/*
 * Binds the join-network layout, whose root is a ConstraintLayout, to JoinNetworkBaseBinding.
 * viewIdMap maps six ids to slots 1 to 6, and mapBindings fills a 7-slot array. The join button,
 * password field and network name go to the base fields, while the app bar, password layout and
 * toolbar stay local. dirtyFlags is set to 1, requestRebind schedules executeBindings, and that
 * call clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

public final class JoinNetworkBinding extends JoinNetworkBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.appbar_layout, 1);
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.tvNetworkName, 3);
        viewIdMap.put(R.id.etPasswordLayout, 4);
        viewIdMap.put(R.id.etPassword, 5);
        viewIdMap.put(R.id.btnJoin, 6);
    }

    public JoinNetworkBinding(View root) {
        // 7 slots: the six mapped views plus slot 0, which is read as the root.
        this(root, ViewDataBinding.mapBindings(root, 7, viewIdMap));
    }

    private JoinNetworkBinding(View root, Object[] bindings) {
        // btnJoin (6), etPassword (5) and tvNetworkName (3) fill joinButton, passwordField and
        // networkNameView.
        super(root, (Button) bindings[6], (TextInputEditText) bindings[5], (TextView) bindings[3]);
        AppBarLayout _appbarLayout = (AppBarLayout) bindings[1];
        // etPasswordLayout (4) is cast to TextInputLayout and etPassword (5) to TextInputEditText.
        TextInputLayout _etPasswordLayout = (TextInputLayout) bindings[4];
        Toolbar _toolbar = (Toolbar) bindings[2];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                dirtyFlags = 1L;
        }
        // Until this scheduled pass runs, hasPendingBindings returns true.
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

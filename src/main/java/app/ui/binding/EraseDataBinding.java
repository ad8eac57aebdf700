/*
 * Binds the erase-data screen, whose root is a ConstraintLayout, to EraseDataBaseBinding.
 * viewIdMap gives twelve view ids slots 1 to 12, and mapBindings fills a 13-slot array. Five of
 * these views go to the base class; the app bar, error top bar, close button, spinner and
 * erase-button views are cast into locals. After construction dirtyFlags is 1, and requestRebind
 * leads to executeBindings, which resets it to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.widget.pinview.OtpView;

public final class EraseDataBinding extends EraseDataBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        // Slot numbers only need to be unique and below the array size passed to mapBindings.
        // Adding a view means giving it slot 13 and raising that size to 14.
        viewIdMap.put(R.id.appbar_layout, 1);
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.tvEraseAllDataHeader, 3);
        viewIdMap.put(R.id.tv_erase_data_msg, 4);
        viewIdMap.put(R.id.otp_view, 5);
        viewIdMap.put(R.id.rlEraseAllButton, 6);
        viewIdMap.put(R.id.tvEraseAllButton, 7);
        viewIdMap.put(R.id.progressOverlay, 8);
        viewIdMap.put(R.id.progressSpinner, 9);
        viewIdMap.put(R.id.otpErrorLayout, 10);
        viewIdMap.put(R.id.errorTopBar, 11);
        viewIdMap.put(R.id.otpErrorBtnClose, 12);
    }

    public EraseDataBinding(View root) {
        // 13 is one more than the highest slot, otpErrorBtnClose at 12.
        this(root, ViewDataBinding.mapBindings(root, 13, viewIdMap));
    }

    private EraseDataBinding(View root, Object[] bindings) {
        // Arguments follow the base class order: otpErrorLayout (10), otp_view (5),
        // progressOverlay (8), toolbar (2), tv_erase_data_msg (4). The error layout and progress
        // overlay are both FrameLayouts, so swapping slots 10 and 8 would compile but bind the
        // wrong views.
        super(root, (FrameLayout) bindings[10], (OtpView) bindings[5], (FrameLayout) bindings[8],
                (Toolbar) bindings[2], (TextView) bindings[4]);
        AppBarLayout _appbarLayout = (AppBarLayout) bindings[1];
        ConstraintLayout _errorTopBar = (ConstraintLayout) bindings[11];
        ImageView _otpErrorBtnClose = (ImageView) bindings[12];
        ProgressBar _progressSpinner = (ProgressBar) bindings[9];
        RelativeLayout _rlEraseAllButton = (RelativeLayout) bindings[6];
        TextView _tvEraseAllButton = (TextView) bindings[7];
        TextView _tvEraseAllDataHeader = (TextView) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                dirtyFlags = 1L;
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
            // Any nonzero flag counts as pending. The value is 1 from construction until
            // executeBindings sets it to 0.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

}

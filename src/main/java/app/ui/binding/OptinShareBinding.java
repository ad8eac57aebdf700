/*
 * Binds the opt-in share layout, whose root is a ConstraintLayout, through SimpleBinding2. The
 * constructor calls the base with null, root and 1, then maps a 12-slot array. It casts each of
 * the eleven AppCompat views into locals and hands none to the base class. It marks dirtyFlags
 * with 2 rather than 1 before calling requestRebind; executeBindings clears the flag and
 * hasPendingBindings reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.valtalix.ixpandcharger.R;

/**
 * Binds the opt-in share layout; each entry of viewIdMap gives the slot in the bindings array that
 * ViewDataBinding.mapBindings fills for that view id.
 */
public final class OptinShareBinding extends SimpleBinding2 {
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Starts at -1 only until the constructor body sets 2, because field initializers run after
     * the super call.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.imgOptin, 1);
        viewIdMap.put(R.id.txtOptinTitle, 2);
        viewIdMap.put(R.id.txtPrivacy, 3);
        viewIdMap.put(R.id.txtPrivacyDesc, 4);
        viewIdMap.put(R.id.txtDataCollect, 5);
        viewIdMap.put(R.id.txtDataCollectDesc, 6);
        viewIdMap.put(R.id.txtDataUsage, 7);
        viewIdMap.put(R.id.txtDataUsageDesc, 8);
        viewIdMap.put(R.id.txtClickAgreeShare, 9);
        viewIdMap.put(R.id.btnAgreeToShare, 10);
        // txtDoNotShare takes slot 11, the highest, which is why mapBindings below is asked for 12
        // slots.
        viewIdMap.put(R.id.txtDoNotShare, 11);
    }

    public OptinShareBinding(View root) {
        // The third argument here is 1, where EncryptedLockBinding passes 0 to the same base
        // class.
        super(null, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(root, 12, viewIdMap);
        // btnAgreeToShare is cast to AppCompatButton and every other view except imgOptin to
        // AppCompatTextView. A plain Button or TextView in the layout would throw
        // ClassCastException here.
        AppCompatButton _btnAgreeToShare = (AppCompatButton) bindings[10];
        final AppCompatImageView _imgOptin = (AppCompatImageView) bindings[1];
        AppCompatTextView _txtClickAgreeShare = (AppCompatTextView) bindings[9];
        AppCompatTextView _txtDataCollect = (AppCompatTextView) bindings[5];
        AppCompatTextView _txtDataCollectDesc = (AppCompatTextView) bindings[6];
        AppCompatTextView _txtDataUsage = (AppCompatTextView) bindings[7];
        AppCompatTextView _txtDataUsageDesc = (AppCompatTextView) bindings[8];
        AppCompatTextView _txtDoNotShare = (AppCompatTextView) bindings[11];
        AppCompatTextView _txtOptinTitle = (AppCompatTextView) bindings[2];
        AppCompatTextView _txtPrivacy = (AppCompatTextView) bindings[3];
        AppCompatTextView _txtPrivacyDesc = (AppCompatTextView) bindings[4];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // The flag is 2 here, not 1, but hasPendingBindings only tests for nonzero, so
                // either value reports a pending binding.
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                // Sets the flag to 0 whatever bits were set, so one call clears the 2 from
                // construction.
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

/*
 * Binds the profile chooser layout, where six ids fill slots 1 to 6. Slot 5, the RecyclerView,
 * goes to BaseRecyclerBinding, which keeps it in its recyclerView field. Pending state lives in
 * dirtyFlags, which executeBindings clears and hasPendingBindings tests against zero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalix.ixpandcharger.R;

public final class ProfileChooserBinding extends BaseRecyclerBinding {

    public static final SparseIntArray viewIdToIndex = new SparseIntArray();

    // variable
    // - fields
    public long dirtyFlags = -1;

    static {
        ProfileChooserBinding.viewIdToIndex.put(
                R.id.rlHeader, 1);
        ProfileChooserBinding.viewIdToIndex.put(
                R.id.ivBack, 2);
        ProfileChooserBinding.viewIdToIndex.put(
                R.id.tvHeader, 3);
        ProfileChooserBinding.viewIdToIndex.put(
                R.id.tvDesc, 4);
        ProfileChooserBinding.viewIdToIndex.put(
                R.id.rvChooseProfile, 5);
        ProfileChooserBinding.viewIdToIndex.put(
                R.id.progressBar, 6);
    }

    // constructor(s)
    public ProfileChooserBinding(final View view) {
        // 7 is slot 0 plus the six mapped slots.
        this(view, ProfileChooserBinding.mapBindings(
                view, 7, ProfileChooserBinding.viewIdToIndex));
    }

    private ProfileChooserBinding(View view, Object[] objects) {
        // The rvChooseProfile local below is the same object as the recyclerView field set here.
        super(
                view, ((RecyclerView) objects[5]));
        final AppCompatImageView ivBack = (AppCompatImageView) objects[2];
        final ProgressBar progressBar = (ProgressBar) objects[6];
        final RelativeLayout rlHeader = (RelativeLayout) objects[1];
        final RecyclerView rvChooseProfile = (RecyclerView) objects[5];
        final TextView tvDesc = (TextView) objects[4];
        final TextView tvHeader = (TextView) objects[3];
        ((ConstraintLayout) objects[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // The starting value here is 2, not 1. Only zero versus nonzero matters, so
            // hasPendingBindings still returns true until executeBindings sets the flag to 0.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    // method(s)
    // - public
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view is updated.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the 2 set at construction and the
            // field's initial -1.
            if (this.dirtyFlags == 0) return false;
        }
        return true;
    }
}

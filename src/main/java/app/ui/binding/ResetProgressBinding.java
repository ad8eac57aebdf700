/*
 * Binds a reset screen that has two layouts, the reset prompt and the progress view. It hands the
 * button, both layouts and the back icon to ResetBaseBinding and only type-checks the texts and
 * the progress bar. No variables are bound, so the dirty flag only tracks whether the first pass
 * has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class ResetProgressBinding extends ResetBaseBinding  {
  public ResetProgressBinding(View view) {
    // The 10 slots are the root at index 0 plus the nine table entries 1 to 9.
    this(view, ViewDataBinding.mapBindings(view, 10, sViewsWithIds));
  }
  private ResetProgressBinding(View view, Object[] bindings) {
    // The argument order follows ResetBaseBinding: slot 2 button, slot 1 reset layout, slot 6
    // progress layout, slot 5 back icon. Swapping the two ConstraintLayout slots would still
    // compile and pass the casts.
    super(view,
        (Button) bindings[2],
        (ConstraintLayout) bindings[1],
        (ConstraintLayout) bindings[6],
        (AppCompatImageView) bindings[5]);
    // Type checks for the bound views that are not kept in fields
    ProgressBar resetProgressBar = (ProgressBar) bindings[7];
    TextView resetDescription = (TextView) bindings[3];
    TextView resetHeader = (TextView) bindings[4];
    TextView resettingDescription = (TextView) bindings[9];
    TextView resettingHeader = (TextView) bindings[8];
    ((ConstraintLayout) bindings[0]).setTag(null);
    view.setTag(R.id.dataBinding, this);
    // The flag stays nonzero until executeBindings runs, so hasPendingBindings is true right after
    // construction.
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clReset, 1);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.btnReset, 2);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvResetDesc, 3);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvResetHeader, 4);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.ivBack, 5);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clResetProgress, 6);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.pbResetProgress, 7);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvResettingHeader, 8);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvResettingDesc, 9);
  }
  public long mDirtyFlags = -1L;
  @Override
  public final void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}

/*
 * Collects the views of a retype-password screen by slot number, passes six of them to its
 * superclass, tags the root and schedules one bind pass. That pass's executeBindings only clears
 * the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

public final class RetypePasswordBinding extends RetypePasswordBindingBase {
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.appbar_layout, 1);
    viewIndexes.put(R.id.toolbar, 2);
    viewIndexes.put(R.id.ivBack, 3);
    viewIndexes.put(R.id.tvConnectingTop, 4);
    viewIndexes.put(R.id.tvChangePasswordSubTitle, 5);
    viewIndexes.put(R.id.tvCurrentPasswordLabel, 6);
    viewIndexes.put(R.id.tvCurrentPassword, 7);
    viewIndexes.put(R.id.etPasswordLayout, 8);
    viewIndexes.put(R.id.etPassword, 9);
    viewIndexes.put(R.id.etRetypePasswordLayout, 10);
    viewIndexes.put(R.id.etRetypePassword, 11);
    viewIndexes.put(R.id.btnContinue, 12);
  }

  /**
   * All bits are set at initialization, then the constructor replaces them with 1; a nonzero value
   * means the bind pass has not yet run.
   */
  public long dirtyFlags = -1;

  public RetypePasswordBinding(View root) {
    // 13 slots, one past the highest slot number 12.
    this(root, mapBindings(root, 13, viewIndexes));
  }

  private RetypePasswordBinding(View root, Object[] bindings) {
    // Six of the twelve mapped views reach the superclass: the continue button, both password
    // inputs, the retype layout, the back icon and the current password text.
    super(root, (Button) bindings[12],
        (TextInputEditText) bindings[9],
        (TextInputEditText) bindings[11],
        (TextInputLayout) bindings[10],
        (ImageView) bindings[3],
        (TextView) bindings[7]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        // No variables or expressions exist in this layout, so clearing the flags is all the bind
        // does.
        dirtyFlags = 0L;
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

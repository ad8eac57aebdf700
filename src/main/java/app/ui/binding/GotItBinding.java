/*
 * Binds a layout of five listed views but keeps just two of them, the button in slot 5 and the
 * text view in slot 3, passing them to GotItBindingBase. Slots 1, 2 and 4 are found by mapBindings
 * and then dropped. Construction tags the root, sets the pending flag and requests a rebind;
 * executeBindings only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class GotItBinding extends GotItBindingBase {
  public static final SparseIntArray viewIndices = new SparseIntArray();
  public long dirtyFlags = -1;

  static {
    viewIndices.put(R.id.rl_bg, 1);
    viewIndices.put(R.id.tv_header, 2);
    viewIndices.put(R.id.tv_desc, 3);
    viewIndices.put(R.id.dummyFiller, 4);
    viewIndices.put(R.id.btn_got_it, 5);
  }

  public GotItBinding(View root) {
    // The array size of 6 covers slot 0 plus the five listed slots.
    this(root, ViewDataBinding.mapBindings(root, 6, viewIndices));
  }

  private GotItBinding(View root, Object[] bindings) {
    super(root, (Button) bindings[5],
        (TextView) bindings[3]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      this.dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}

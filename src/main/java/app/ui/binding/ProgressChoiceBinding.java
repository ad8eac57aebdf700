/*
 * Binds a layout of seven listed views and passes three of them to MessageButtonsBase: the buttons
 * in slots 6 and 7 and the text view in slot 5. Slots 1 to 4 are found but not kept. Construction
 * tags the root, sets the pending flag and requests a rebind; executeBindings only clears that
 * flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class ProgressChoiceBinding extends MessageButtonsBase {
  public static final SparseIntArray viewIndices = new SparseIntArray();
  public long dirtyFlags = -1;

  static {
    viewIndices.put(R.id.progressOverlay, 1);
    viewIndices.put(R.id.progressSpinner, 2);
    viewIndices.put(R.id.tvTitle, 3);
    viewIndices.put(R.id.tvDescription, 4);
    viewIndices.put(R.id.tvDetailedDescription, 5);
    viewIndices.put(R.id.btnCloudEnabled, 6);
    viewIndices.put(R.id.btnLocal, 7);
  }

  public ProgressChoiceBinding(View root) {
    this(root, ViewDataBinding.mapBindings(root, 8, viewIndices));
  }

  private ProgressChoiceBinding(View root, Object[] bindings) {
    super(root, (Button) bindings[6],
        (Button) bindings[7],
        (TextView) bindings[5]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      this.dirtyFlags = 1;
    }
    // requestRebind schedules a binding pass, in which executeBindings runs and resets dirtyFlags
    // to 0.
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

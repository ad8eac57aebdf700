/*
 * Binds a layout holding a check box and a text view and passes them to CheckBoxBase. The static
 * table gives the text view slot 1 and the check box slot 2; mapBindings fills a three-slot array
 * in which slot 0 is the one view the table does not list, and that view is cast to
 * ConstraintLayout and has its tag cleared.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class ChargerLocationItemBinding extends CheckBoxBase {
  public static final SparseIntArray viewIndices = new SparseIntArray();
  public long dirtyFlags = -1;

  static {
    viewIndices.put(R.id.tvChargerLocationName, 1);
    viewIndices.put(R.id.cbChargerLocation, 2);
  }

  public ChargerLocationItemBinding(View root) {
    this(root, ViewDataBinding.mapBindings(root, 3, viewIndices));
  }

  private ChargerLocationItemBinding(View root, Object[] bindings) {
    super(root, (CheckBox) bindings[2],
        (TextView) bindings[1]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Storing itself under R.id.dataBinding on the root lets DataBindingUtil.getBinding return
    // this object for that view.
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

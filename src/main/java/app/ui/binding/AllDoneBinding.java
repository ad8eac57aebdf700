/*
 * Binds four views of one layout. The static table maps their ids to array slots, the public
 * constructor collects the views into an array by those slots, and the private constructor hands
 * the typed views to AllDoneBindingBase. Construction marks the binding dirty and requests a
 * rebind, after which executeBindings only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class AllDoneBinding extends AllDoneBindingBase {
  public static final SparseIntArray viewIndices = new SparseIntArray();
  public long dirtyFlags = -1;

  static {
    viewIndices.put(R.id.txtTitle, 1);
    viewIndices.put(R.id.imgGuide, 2);
    viewIndices.put(R.id.txtSubtitle, 3);
    viewIndices.put(R.id.btnAllDone, 4);
  }

  public AllDoneBinding(View root) {
    this(root, ViewDataBinding.mapBindings(root, 5, viewIndices));
  }

  private AllDoneBinding(View root, Object[] bindings) {
    super(root, (Button) bindings[4],
        (ImageView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[1]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // Setting 1 makes hasPendingBindings report true until executeBindings resets the flag to 0.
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

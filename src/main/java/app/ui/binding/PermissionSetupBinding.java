/*
 * Binds a layout whose slot 0 is cast to FrameLayout and slot 1 to ConstraintLayout, and passes
 * six views to FragmentAllPermissionsBinding: an ImageView, a plain View, a RelativeLayout, two
 * TextViews and a Toolbar. Slots 3, 8, 9, 10 and 12 are found but kept in no field. Construction
 * tags the root, marks a pending change and requests a rebind; executeBindings only clears that
 * mark.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class PermissionSetupBinding extends FragmentAllPermissionsBinding {
  public static final SparseIntArray viewIndices = new SparseIntArray();
  public long dirtyFlags = -1;

  static {
    // Listed slots start at 2 because slots 0 and 1 belong to the two unlisted views whose tags
    // the constructor clears.
    viewIndices.put(R.id.permissionView, 2);
    viewIndices.put(R.id.appbar_layout, 3);
    viewIndices.put(R.id.toolbar, 4);
    viewIndices.put(R.id.titleText, 5);
    viewIndices.put(R.id.imageView, 6);
    viewIndices.put(R.id.subTitleText, 7);
    viewIndices.put(R.id.dummyFiller, 8);
    viewIndices.put(R.id.btnContinue, 9);
    viewIndices.put(R.id.btnLater, 10);
    viewIndices.put(R.id.rlAllSetupLayout, 11);
    viewIndices.put(R.id.ivWifiConnected, 12);
  }

  public PermissionSetupBinding(View root) {
    this(root, ViewDataBinding.mapBindings(root, 13, viewIndices));
  }

  private PermissionSetupBinding(View root, Object[] bindings) {
    // Slot 2 is passed as a plain View, so the base gets no type-specific access to it.
    super(root, (ImageView) bindings[6],
        (View) bindings[2],
        (RelativeLayout) bindings[11],
        (TextView) bindings[7],
        (TextView) bindings[5],
        (Toolbar) bindings[4]);
    ((FrameLayout) bindings[0]).setTag(null);
    ((ConstraintLayout) bindings[1]).setTag(null);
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

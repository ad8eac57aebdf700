/*
 * Binds a layout of twelve listed views and passes ten of them to SettingsBase: the AppBarLayout,
 * a button, two ImageViews, two ConstraintLayouts, two RelativeLayouts, the Toolbar and one
 * TextView. Slots 9 and 12, both text views, are found but not kept. Construction stores this
 * binding on the root, marks one pending change and requests a rebind; executeBindings clears that
 * mark without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class ProductGuideBinding extends SettingsBase {
  public static final SparseIntArray viewIndices = new SparseIntArray();
  public long dirtyFlags = -1;

  static {
    viewIndices.put(R.id.layPreOnBoarding, 1);
    viewIndices.put(R.id.txtProductTourTitle, 2);
    viewIndices.put(R.id.imgProductGuid, 3);
    viewIndices.put(R.id.imgBackup, 4);
    viewIndices.put(R.id.btnContinue, 5);
    viewIndices.put(R.id.layPostOnBoarding, 6);
    viewIndices.put(R.id.appbar_layout, 7);
    viewIndices.put(R.id.toolbarProductGuide, 8);
    viewIndices.put(R.id.txtTitle, 9);
    viewIndices.put(R.id.rlChargerMyPhone, 10);
    viewIndices.put(R.id.rlBackUpMyPhone, 11);
    viewIndices.put(R.id.txtSubtitle, 12);
  }

  public ProductGuideBinding(View root) {
    // The 13 slots cover slot 0 plus the twelve listed ids.
    this(root, ViewDataBinding.mapBindings(root, 13, viewIndices));
  }

  private ProductGuideBinding(View root, Object[] bindings) {
    // Arguments follow the base's parameter order rather than slot order (slot 6 comes before slot
    // 1, and slot 11 before slot 10), so this list must stay in step with the SettingsBase
    // parameters.
    super(root, (AppBarLayout) bindings[7],
        (Button) bindings[5],
        (ImageView) bindings[4],
        (ImageView) bindings[3],
        (ConstraintLayout) bindings[6],
        (ConstraintLayout) bindings[1],
        (RelativeLayout) bindings[11],
        (RelativeLayout) bindings[10],
        (Toolbar) bindings[8],
        (TextView) bindings[2]);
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

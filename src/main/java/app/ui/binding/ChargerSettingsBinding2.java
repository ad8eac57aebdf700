/*
 * Binds a layout of twenty-one listed views plus slot 0, but passes only seven of them (slots 7,
 * 2, 16, 6, 13, 9 and 10) to ChargerSettingsBindingBase. The other views are still found by
 * mapBindings but are kept in no field. Construction tags the root with this object, sets the
 * dirty flag and requests a rebind; executeBindings writes to no view and only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.ViewDataBinding;

public final class ChargerSettingsBinding2 extends ChargerSettingsBindingBase {
  /**
   * Maps each listed view id to its slot in the array that mapBindings returns; slot 0 is not
   * listed here.
   */
  public static final SparseIntArray viewIndices2 = new SparseIntArray();
  public long dirtyFlags2 = -1;

  static {
    viewIndices2.put(R.id.appbar_layout, 1);
    viewIndices2.put(R.id.toolbar, 2);
    viewIndices2.put(R.id.tvChargerSettingsHeader, 3);
    viewIndices2.put(R.id.clChargerSettingsDetail, 4);
    viewIndices2.put(R.id.clChargerName, 5);
    viewIndices2.put(R.id.tvChargerName, 6);
    viewIndices2.put(R.id.ivEditOrDone, 7);
    viewIndices2.put(R.id.clChargerSSID, 8);
    viewIndices2.put(R.id.tvChargerSSID, 9);
    viewIndices2.put(R.id.tvChargerSSIDValue, 10);
    viewIndices2.put(R.id.clChargerPasswd, 11);
    viewIndices2.put(R.id.tvChargerPasswd, 12);
    viewIndices2.put(R.id.tvChargerPasswdValue, 13);
    viewIndices2.put(R.id.clChargerLocation, 14);
    viewIndices2.put(R.id.tvChargerLocation, 15);
    viewIndices2.put(R.id.tvChargerLocationValue, 16);
    viewIndices2.put(R.id.ivChargerLocationChange, 17);
    viewIndices2.put(R.id.clChargerLEDIdentify, 18);
    viewIndices2.put(R.id.tvChargerLEDIdentify, 19);
    viewIndices2.put(R.id.clUpgradeFirmware, 20);
    viewIndices2.put(R.id.tvUpgradeFirmware, 21);
  }

  public ChargerSettingsBinding2(View root) {
    // 22 is one more than the highest listed slot, so slots 0 to 21 all fit.
    this(root, ViewDataBinding.mapBindings(root, 22, viewIndices2));
  }

  private ChargerSettingsBinding2(View root, Object[] bindings) {
    // The base parameters are filled by slot, not by name: passwordLabel receives slot 13
    // (tvChargerPasswdValue), ssidValue receives slot 9 (tvChargerSSID) and passwordValue receives
    // slot 10 (tvChargerSSIDValue).
    super(root, (ImageView) bindings[7],
        (Toolbar) bindings[2],
        (TextView) bindings[16],
        (EditText) bindings[6],
        (TextView) bindings[13],
        (TextView) bindings[9],
        (TextView) bindings[10]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      this.dirtyFlags2 = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags2 != 0;
    }
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags2 = 0;
    }
  }
}

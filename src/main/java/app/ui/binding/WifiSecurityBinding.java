/*
 * Binds a screen for choosing a Wi-Fi network's security type, with rows for none, WPA and WPA2.
 * The constructor walks the layout into a 22-slot array but keeps no view from it. It clears the
 * tag on slot 0, stores itself on the root, marks itself dirty and schedules one bind pass, whose
 * executeBindings only clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

public final class WifiSecurityBinding extends SimpleBinding {
  /**
   * Slots 1 to 21; the highest, 21, is why the walk asks for 22 slots.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.appbar_layout, 1);
    viewIndexes.put(R.id.toolbar, 2);
    viewIndexes.put(R.id.textview_other_network, 3);
    viewIndexes.put(R.id.textview_enter_network_information, 4);
    viewIndexes.put(R.id.constraintlayout_security, 5);
    viewIndexes.put(R.id.constraintlayout_security_none, 6);
    viewIndexes.put(R.id.view_none, 7);
    viewIndexes.put(R.id.relativelayout_security_none, 8);
    viewIndexes.put(R.id.textview_security_none, 9);
    viewIndexes.put(R.id.imageview_security_none, 10);
    viewIndexes.put(R.id.view_security_none, 11);
    viewIndexes.put(R.id.constraintlayout_security_wpa, 12);
    viewIndexes.put(R.id.relativelayout_security_wpa, 13);
    viewIndexes.put(R.id.textview_security_wpa, 14);
    viewIndexes.put(R.id.imageview_security_wpa, 15);
    viewIndexes.put(R.id.view_network_wpa, 16);
    viewIndexes.put(R.id.constraintlayout_security_wpa2, 17);
    viewIndexes.put(R.id.relativelayout_security_wpa2, 18);
    viewIndexes.put(R.id.textview_security_wpa2, 19);
    viewIndexes.put(R.id.imageview_security_wpa2, 20);
    viewIndexes.put(R.id.view_network_wpa2, 21);
  }

  public long dirtyFlags = -1;

  public WifiSecurityBinding(View root) {
    this(root, mapBindings(root, 22, viewIndexes));
  }

  private WifiSecurityBinding(View root, Object[] bindings) {
    // Only the root view, null and 0 go to the superclass; the mapped array is used only for slot
    // 0 below.
    super(null, root, 0);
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
        dirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        // Returns true from construction until the scheduled pass runs executeBindings and resets
        // the flags to zero.
        return true;
      }
    }
    return false;
  }
}

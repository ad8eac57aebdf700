/*
 * Collects the views of a password entry screen by slot number, passes ten of them to its
 * superclass, then runs one bind pass that only clears its dirty flags. The static table maps view
 * ids to slots, and the constructor walks the root with it. hasPendingBindings reports whether
 * that pass is still owed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

public final class ChargerPasswordBinding extends ProfileFormBaseBinding {
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.webViewLayout, 1);
    viewIndexes.put(R.id.webviewBg, 2);
    viewIndexes.put(R.id.loadingTextView, 3);
    viewIndexes.put(R.id.dataLayout, 4);
    viewIndexes.put(R.id.appbar_layout, 5);
    viewIndexes.put(R.id.toolbar, 6);
    viewIndexes.put(R.id.tvConnectingTop, 7);
    viewIndexes.put(R.id.tvChangePasswordSubTitle, 8);
    viewIndexes.put(R.id.chargerSSID, 9);
    viewIndexes.put(R.id.tvCurrentPasswordLabel, 10);
    viewIndexes.put(R.id.tvCurrentPassword, 11);
    viewIndexes.put(R.id.etPasswordLayout, 12);
    viewIndexes.put(R.id.etPassword, 13);
    viewIndexes.put(R.id.tvForgotPassword, 14);
    viewIndexes.put(R.id.tvDirectLinkPasswordDesc, 15);
    viewIndexes.put(R.id.btnContinue, 16);
  }

  /**
   * This initializer sets all bits, then the constructor sets it to 1, so a new binding reports
   * pending work until executeBindings runs.
   */
  public long dirtyFlags = -1;

  public ChargerPasswordBinding(View root) {
    // Asks for 17 slots, one past the highest slot number 16, so every mapped view has a place in
    // the array.
    this(root, mapBindings(root, 17, viewIndexes));
  }

  private ChargerPasswordBinding(View root, Object[] bindings) {
    super(root, (Button) bindings[16],
        (TextView) bindings[9],
        (ConstraintLayout) bindings[4],
        (TextInputEditText) bindings[13],
        (TextInputLayout) bindings[12],
        (TextView) bindings[3],
        (TextView) bindings[7],
        (AppCompatTextView) bindings[14],
        (ConstraintLayout) bindings[1],
        (WebView) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view under the dataBinding key, so code holding only the
    // view can find it.
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    // The layout has no variables or expressions, so clearing the flags is the whole bind and no
    // view is written.
    synchronized(this) {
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

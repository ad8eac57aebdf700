/*
 * Collects a login screen's views by slot number, passes twelve of them to its superclass, tags
 * the root and schedules one bind pass. That pass runs executeBindings, which only clears the
 * dirty flags, after which hasPendingBindings returns false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

public final class LoginBinding extends ProfileFormBinding {
  /**
   * Slots 1 to 18 for view ids; slot 0 is not listed, and the constructor reads it as the root
   * ConstraintLayout.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.webViewLayout, 1);
    viewIndexes.put(R.id.webviewBg, 2);
    viewIndexes.put(R.id.tvConnectingTop, 3);
    viewIndexes.put(R.id.dataLayout, 4);
    viewIndexes.put(R.id.appbar_layout, 5);
    viewIndexes.put(R.id.toolbar, 6);
    viewIndexes.put(R.id.ivBack, 7);
    viewIndexes.put(R.id.tvChargerSettingsHeader, 8);
    viewIndexes.put(R.id.etEmailLayout, 9);
    viewIndexes.put(R.id.etEmail, 10);
    viewIndexes.put(R.id.etPasswordLayout, 11);
    viewIndexes.put(R.id.etPassword, 12);
    viewIndexes.put(R.id.btnForgotPassword, 13);
    viewIndexes.put(R.id.relativelayout_sign_up, 14);
    viewIndexes.put(R.id.textview_dont_have_account, 15);
    viewIndexes.put(R.id.textview_signup, 16);
    viewIndexes.put(R.id.btnLogin, 17);
    viewIndexes.put(R.id.btnCancel, 18);
  }

  public long dirtyFlags = -1;

  public LoginBinding(View root) {
    // 19 slots, so the highest mapped slot, 18 for the cancel button, is a valid index.
    this(root, mapBindings(root, 19, viewIndexes));
  }

  private LoginBinding(View root, Object[] bindings) {
    // Arguments go by position. Three Buttons and two ConstraintLayouts share types, so their
    // order must match the superclass constructor, or views land in the wrong fields without a
    // compile error.
    super(root, (Button) bindings[18],
        (Button) bindings[13],
        (Button) bindings[17],
        (ConstraintLayout) bindings[4],
        (TextInputEditText) bindings[10],
        (TextInputLayout) bindings[9],
        (TextInputEditText) bindings[12],
        (TextInputLayout) bindings[11],
        (ImageView) bindings[7],
        (RelativeLayout) bindings[14],
        (ConstraintLayout) bindings[1],
        (WebView) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    // Written under the same lock that executeBindings and hasPendingBindings take, so a check
    // from another thread sees the 1.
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
        return true;
      }
    }
    return false;
  }
}

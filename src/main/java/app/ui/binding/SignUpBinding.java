/*
 * Collects the views of a sign-up form by slot number and passes fifteen of them, by position, to
 * AccountFormBindingBase, then tags the root and schedules one bind pass. That pass runs
 * executeBindings, which only clears the dirty flags, so hasPendingBindings goes from true to
 * false once it has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

public final class SignUpBinding extends AccountFormBindingBase {
  /**
   * Slots 1 to 18 for view ids; slot 0 is not listed and is read below as a ConstraintLayout.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.webViewLayout, 1);
    viewIndexes.put(R.id.webviewBg, 2);
    viewIndexes.put(R.id.tvHeader, 3);
    viewIndexes.put(R.id.dataLayout, 4);
    viewIndexes.put(R.id.appbar_layout, 5);
    viewIndexes.put(R.id.toolbar, 6);
    viewIndexes.put(R.id.ivBack, 7);
    viewIndexes.put(R.id.etFirstNameLayout, 8);
    viewIndexes.put(R.id.etFirstName, 9);
    viewIndexes.put(R.id.etLastNameLayout, 10);
    viewIndexes.put(R.id.etLastName, 11);
    viewIndexes.put(R.id.etEmailLayout, 12);
    viewIndexes.put(R.id.etEmail, 13);
    viewIndexes.put(R.id.etPasswordLayout, 14);
    viewIndexes.put(R.id.etPassword, 15);
    viewIndexes.put(R.id.etRePasswordLayout, 16);
    viewIndexes.put(R.id.etRePassword, 17);
    viewIndexes.put(R.id.btnSignUp, 18);
  }

  public long dirtyFlags = -1;

  public SignUpBinding(View root) {
    // 19 slots, so the sign-up button's slot, 18, is a valid index.
    this(root, mapBindings(root, 19, viewIndexes));
  }

  private SignUpBinding(View root, Object[] bindings) {
    // The superclass has five TextInputEditText and five TextInputLayout parameters, so the
    // position of each slot in this call alone decides which field holds that view.
    super(root, (Button) bindings[18],
        (ConstraintLayout) bindings[4],
        (TextInputEditText) bindings[13],
        (TextInputLayout) bindings[12],
        (TextInputEditText) bindings[9],
        (TextInputLayout) bindings[8],
        (TextInputEditText) bindings[11],
        (TextInputLayout) bindings[10],
        (TextInputEditText) bindings[15],
        (TextInputLayout) bindings[14],
        (TextInputEditText) bindings[17],
        (TextInputLayout) bindings[16],
        (ImageView) bindings[7],
        (ConstraintLayout) bindings[1],
        (WebView) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view under the dataBinding key, so the binding can be found
    // from the view.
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
        return true;
      }
    }
    return false;
  }
}

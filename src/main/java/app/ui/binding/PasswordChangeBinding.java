/*
 * Binds a password change form. The public constructor collects 13 view slots. The private
 * constructor passes the continue button, both password inputs, the retype layout, the back icon
 * and the top text to FormBaseBinding, and type-checks the rest. There are no bindable variables,
 * so executeBindings only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

public final class PasswordChangeBinding extends FormBaseBinding  {
  public PasswordChangeBinding(View view) {
    // The 13 slots are index 0, the ConstraintLayout root, plus indices 1 to 12 from the id table
    // below.
    this(view, ViewDataBinding.mapBindings(view, 13, sViewsWithIds));
  }
  private PasswordChangeBinding(View view, Object[] bindings) {
    // Order matters here: slot 9 (etPassword) is passed before slot 11 (etRetypePassword). The
    // first password's layout, slot 8, stays local, while the retype layout, slot 10, goes to the
    // base class.
    super(view,
        (Button) bindings[12],
        (TextInputEditText) bindings[9],
        (TextInputEditText) bindings[11],
        (TextInputLayout) bindings[10],
        (ImageView) bindings[3],
        (TextView) bindings[4]);
    // Type checks for the bound views that are not kept in fields
    AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
    TextInputLayout passwordLayout = (TextInputLayout) bindings[8];
    Toolbar toolbar = (Toolbar) bindings[2];
    TextView changePasswordSubtitle = (TextView) bindings[5];
    TextView currentPasswordView = (TextView) bindings[7];
    TextView currentPasswordLabel = (TextView) bindings[6];
    ((ConstraintLayout) bindings[0]).setTag(null);
    view.setTag(R.id.dataBinding, this);
    // This is set before requestRebind, so hasPendingBindings reports true until the scheduled
    // pass resets it.
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  public static final SparseIntArray sViewsWithIds;
  static {
    // An id that is missing from the inflated layout leaves its array slot null. A cast of null
    // succeeds, so the constructor does not detect a missing view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.appbar_layout, 1);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.toolbar, 2);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.ivBack, 3);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvConnectingTop, 4);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvChangePasswordSubTitle, 5);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvCurrentPasswordLabel, 6);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvCurrentPassword, 7);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.etPasswordLayout, 8);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.etPassword, 9);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.etRetypePasswordLayout, 10);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.etRetypePassword, 11);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.btnContinue, 12);
  }
  public long mDirtyFlags = -1L;
  @Override
  public final void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}

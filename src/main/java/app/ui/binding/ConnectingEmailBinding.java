/*
 * Builds the binding for a screen with an email form and a web view. The public constructor walks
 * the inflated tree once and collects views into a 15-slot array indexed by the id table below.
 * The private constructor hands nine of those views to WebEmailBinding and type-checks the rest.
 * There are no variables to bind, so the dirty flag only records whether the first binding pass
 * has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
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

public final class ConnectingEmailBinding extends WebEmailBinding  {
  public ConnectingEmailBinding(View view) {
    // The slot count 15 is one more than the highest index in sViewsWithIds, which is 14. Slot 0
    // holds the root layout, which has no entry in the table.
    this(view, ViewDataBinding.mapBindings(view, 15, sViewsWithIds));
  }
  private ConnectingEmailBinding(View view, Object[] bindings) {
    // The argument order must match WebEmailBinding's parameters: slot 14 (btnBack) goes to
    // backButton and slot 13 to continueButton. Slot 1 (webViewLayout) is passed only once, but
    // the base class exposes it through two fields.
    super(view,
        (Button) bindings[14],
        (Button) bindings[13],
        (ConstraintLayout) bindings[4],
        (TextInputEditText) bindings[12],
        (TextInputLayout) bindings[11],
        (TextView) bindings[9],
        (TextView) bindings[10],
        (ConstraintLayout) bindings[1],
        (WebView) bindings[2]);
    // Type checks for the bound views that are not kept in fields
    AppBarLayout appBarLayout = (AppBarLayout) bindings[5];
    ImageView backIcon = (ImageView) bindings[7];
    Toolbar toolbar = (Toolbar) bindings[6];
    TextView connectingTopView = (TextView) bindings[3];
    TextView titleView = (TextView) bindings[8];
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Storing the binding under R.id.dataBinding lets the library find this binding again from the
    // root view.
    view.setTag(R.id.dataBinding, this);
    // Setting a nonzero flag before requestRebind makes hasPendingBindings return true until the
    // scheduled executeBindings sets it back to 0.
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.webViewLayout, 1);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.webviewBg, 2);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvConnectingTop, 3);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.dataLayout, 4);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.appbar_layout, 5);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.toolbar, 6);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.ivBack, 7);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvTitle, 8);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvDescription, 9);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvDetailedDescription, 10);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.etEmailLayout, 11);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.etEmail, 12);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.btnContinue, 13);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.btnBack, 14);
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

/*
 * Binds an error screen whose views come in two parallel groups, the second with ids ending in
 * Admin. Each group has its own layout, background, welcome and subtitle texts, list, and retry
 * and settings buttons. The constructor maps 19 slots and checks each view's type but keeps none
 * of them in fields, so callers must look views up from getRoot(). With no bindable variables,
 * executeBindings only clears the dirty flag that the constructor sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class ErrorScreenBinding extends SimpleBinding  {
  public ErrorScreenBinding(View view) {
    // The 19 slots are index 0, the LinearLayout root that is absent from the id table, plus
    // indices 1 to 18 from the table.
    this(view, ViewDataBinding.mapBindings(view, 19, sViewsWithIds));
  }
  private ErrorScreenBinding(View view, Object[] bindings) {
    // Passes no component and 0 as the third argument, so ViewDataBinding tracks no observable
    // fields for this screen.
    super(null, view, 0);
    // Type checks for the bound views that are not kept in fields
    Button retryButton = (Button) bindings[8];
    Button adminRetryButton = (Button) bindings[17];
    Button settingsButton = (Button) bindings[9];
    Button adminSettingsButton = (Button) bindings[18];
    ConstraintLayout bleErrorLayout = (ConstraintLayout) bindings[2];
    ConstraintLayout adminBleErrorLayout = (ConstraintLayout) bindings[10];
    ConstraintLayout containerLayout = (ConstraintLayout) bindings[1];
    View dummyFiller = (View) bindings[7];
    RelativeLayout errorBackground = (RelativeLayout) bindings[3];
    RelativeLayout adminErrorBackground = (RelativeLayout) bindings[13];
    RecyclerView adminUserList = (RecyclerView) bindings[15];
    RecyclerView secondaryUserList = (RecyclerView) bindings[6];
    ScrollView scrollView = (ScrollView) bindings[11];
    TextView subtitleText = (TextView) bindings[5];
    TextView adminSubtitleText = (TextView) bindings[14];
    TextView adminPinSubtitleText = (TextView) bindings[16];
    TextView welcomeText = (TextView) bindings[4];
    TextView adminWelcomeText = (TextView) bindings[12];
    ((LinearLayout) bindings[0]).setTag(null);
    // Attaching this instance under R.id.dataBinding is what lets the library return this binding
    // later for the same root view.
    view.setTag(R.id.dataBinding, this);
    // Any nonzero value makes hasPendingBindings return true. requestRebind schedules
    // executeBindings, which resets the value to 0.
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  public static final SparseIntArray sViewsWithIds;
  static {
    // These indices must stay in step with the slot numbers cast in the constructor. For example,
    // clBleErrrorLayout is slot 2 and its Admin twin is slot 10.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clContainerLayout, 1);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clBleErrrorLayout, 2);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.llErrorBg, 3);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvWelcome, 4);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.subTitleText, 5);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.rvSecondaryUser, 6);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.dummyFiller, 7);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.btnRetry, 8);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.btnSettings, 9);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clBleErrrorLayoutAdmin, 10);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.scrollView, 11);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvWelcomeAdmin, 12);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.llErrorBgAdmin, 13);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.subTitleTextAdmin, 14);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.rvAdminUser, 15);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.subTitleTextAdminPin, 16);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.btnRetryAdmin, 17);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.btnSettingsAdmin, 18);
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

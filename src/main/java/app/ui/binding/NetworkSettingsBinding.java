/*
 * Binds a network details screen and wires one variable, a click listener, onto the root layout.
 * The constructor collects 35 slots, passes nine of them to ToolbarScreenBinding, type-checks the
 * rest and raises bit 0x2. setClickListener stores the listener, raises bit 0x1 and requests a
 * rebind. executeBindings takes and clears the flags under the lock. If either bit was set, it
 * installs a reusable ClickListenerWrapper on rootLayout, or removes the listener when none is
 * set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.valtalix.ixpandcharger.R;

public final class NetworkSettingsBinding extends ToolbarScreenBinding  {
  public NetworkSettingsBinding(View view) {
    // 35 is one past the highest index in the id table (34, progressBar). Slots 0 and 1 have no
    // entry in the table.
    this(view, ViewDataBinding.mapBindings(view, 35, sViewsWithIds));
  }
  private NetworkSettingsBinding(View view, Object[] bindings) {
    // The views go to ToolbarScreenBinding in its parameter order: the slot 1 ConstraintLayout,
    // the slot 34 ProgressBar and the slot 3 Toolbar. Then come six value texts: frequency 28,
    // internet status 18, last test 32, MAC 13, signal 23 and SSID 8.
    super(view,
        (ConstraintLayout) bindings[1],
        (ProgressBar) bindings[34],
        (Toolbar) bindings[3],
        (TextView) bindings[28],
        (TextView) bindings[18],
        (TextView) bindings[32],
        (TextView) bindings[13],
        (TextView) bindings[23],
        (TextView) bindings[8]);
    // Type checks for the bound views that are not kept in fields
    AppBarLayout appBarLayout = (AppBarLayout) bindings[2];
    ConstraintLayout frequencyLayout = (ConstraintLayout) bindings[25];
    ConstraintLayout internetStatusLayout = (ConstraintLayout) bindings[15];
    ConstraintLayout macAddressLayout = (ConstraintLayout) bindings[10];
    ConstraintLayout signalQualityLayout = (ConstraintLayout) bindings[20];
    ConstraintLayout ssidLayout = (ConstraintLayout) bindings[5];
    LinearLayout linearLayout = (LinearLayout) bindings[6];
    LinearLayout linearLayout2 = (LinearLayout) bindings[11];
    LinearLayout linearLayout3 = (LinearLayout) bindings[16];
    LinearLayout linearLayout4 = (LinearLayout) bindings[21];
    LinearLayout linearLayout5 = (LinearLayout) bindings[26];
    LinearLayout linearLayout6 = (LinearLayout) bindings[30];
    TextView frequencyLabel = (TextView) bindings[27];
    TextView internetLabel = (TextView) bindings[17];
    TextView lastTestLabel = (TextView) bindings[31];
    TextView macAddressLabel = (TextView) bindings[12];
    TextView networkSettingsHeader = (TextView) bindings[4];
    TextView signalQualityLabel = (TextView) bindings[22];
    TextView ssidLabel = (TextView) bindings[7];
    View divider = (View) bindings[9];
    View divider2 = (View) bindings[14];
    View divider3 = (View) bindings[19];
    View divider4 = (View) bindings[24];
    View divider5 = (View) bindings[29];
    View divider6 = (View) bindings[33];
    this.rootLayout.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    view.setTag(R.id.dataBinding, this);
    // Starting with only the initial-binding bit means the first executeBindings runs the listener
    // branch even if setClickListener was never called.
    synchronized (this) {
      mDirtyFlags = 2L;
    }
    requestRebind();
  }
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.appbar_layout, 2);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.toolbar, 3);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvNetworkSettingsHeader, 4);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clSsid, 5);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.linearLayout, 6);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvSsid, 7);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvSsidValue, 8);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.view, 9);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clMacAddress, 10);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.linearLayout2, 11);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvMacAddress, 12);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvMacAddressValue, 13);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.view2, 14);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clInternetStatus, 15);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.linearLayout3, 16);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvInternet, 17);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvInternetStatus, 18);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.view3, 19);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clSignalQuality, 20);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.linearLayout4, 21);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvSignalQuality, 22);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvSignalQualityStatus, 23);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.view4, 24);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.clFrequency, 25);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.linearLayout5, 26);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvFrequency, 27);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvFrequencyValue, 28);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.view5, 29);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.linearLayout6, 30);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvLastTest, 31);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvLastTestValue, 32);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.view6, 33);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.progressBar, 34);
  }
  /**
   * This wrapper is kept across passes, so a later listener change swaps the wrapped value instead
   * of creating a new object.
   */
  public ClickListenerWrapper clickListenerWrapper;
  // 0x1: click listener changed, 0x2: initial binding
  public long mDirtyFlags = -1L;
  @Override
  public final void setClickListener(View.OnClickListener clickListener) {
    // The listener is stored before the flag is raised, so the pass scheduled below reads the new
    // value.
    this.clickListener = clickListener;
    synchronized(this) {
      // OR-ing keeps the 0x2 bit if the first pass has not run yet.
      mDirtyFlags |= 1L;
    }
    synchronized (this) {}
    super.requestRebind();
  }
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the flags under one lock means that a setClickListener call arriving
    // during this pass raises a fresh bit and leads to another pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    // Mask 3 covers both bits. After construction the flags are 2, so 2 & 3 = 2. After
    // setClickListener, once the first pass is done, they are 1, so 1 & 3 = 1. With no change they
    // are 0 and the view is left alone.
    long clickListenerDirty = dirtyFlags & 3L;
    ClickListenerWrapper clickListenerWrapper;
    // On a first pass with no listener, the wrapper is null and rootLayout's click listener is
    // cleared. Once a listener is set, the same wrapper instance is reused and only its value
    // changes.
    if ((clickListenerDirty != 0L) && (clickListener != null)) {
      clickListenerWrapper = this.clickListenerWrapper;
      if (clickListenerWrapper == null) {
        clickListenerWrapper = new ClickListenerWrapper();
        this.clickListenerWrapper = clickListenerWrapper;
      }
      clickListenerWrapper.value = clickListener;
    } else {
      clickListenerWrapper = null;
    }
    // Setting null here clears the root's listener, which is how passing null to setClickListener
    // removes click handling.
    if (clickListenerDirty != 0L) {
      this.rootLayout.setOnClickListener(clickListenerWrapper);
    }
  }
  /**
   * Forwards each click to value. This binding attaches the wrapper only after value has been set
   * to a non-null listener.
   */
  public static final class ClickListenerWrapper implements View.OnClickListener {
    public View.OnClickListener value;
    @Override
    public final void onClick(View view) {
      this.value.onClick(view);
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    // Returns true from construction until the first executeBindings, and again after each
    // setClickListener until the next pass.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}

/*
 * Binds a small confirmation layout with a header, an icon and a description under a
 * RelativeLayout root. It maps four slots, type-checks the three child views without keeping them,
 * and stores itself on the root. With nothing to bind, executeBindings only clears the flag that
 * the constructor sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.ViewDataBinding;

import com.valtalix.ixpandcharger.R;

public final class WifiConnectedBinding extends IntermediateBinding  {
  public WifiConnectedBinding(View view) {
    // The 4 slots are the RelativeLayout root at index 0 plus table entries 1 to 3.
    this(view, ViewDataBinding.mapBindings(view, 4, sViewsWithIds));
  }
  private WifiConnectedBinding(View view, Object[] bindings) {
    // Unlike most constructors here, this one passes no views up; it passes only a null component,
    // the root view and 0 to IntermediateBinding.
    super(null, view, 0);
    // Type checks for the bound views that are not kept in fields
    AppCompatImageView wifiConnectedIcon = (AppCompatImageView) bindings[2];
    AppCompatTextView wifiConnectedDescription = (AppCompatTextView) bindings[3];
    AppCompatTextView wifiConnectedHeader = (AppCompatTextView) bindings[1];
    ((RelativeLayout) bindings[0]).setTag(null);
    view.setTag(R.id.dataBinding, this);
    // This makes hasPendingBindings return true until the pass requested next resets the flag to
    // 0.
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvWifiConnectedHeader, 1);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.ivWifiConnected, 2);
    sViewsWithIds.put(com.valtalix.ixpandcharger.R.id.tvWifiConnectedDesc, 3);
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

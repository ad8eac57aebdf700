/*
 * Forwards a click to HomeActivity.onCustomerSupportClick; HomeActivity_ViewBinding attaches it to
 * tvCustomerSupport, and the ButterKnife base class drops repeat clicks.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CustomerSupportClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public CustomerSupportClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onCustomerSupportClick();
  }
}

/*
 * Forwards a click to HomeActivity.onAboutClick, after the ButterKnife debouncing base class has
 * filtered out rapid repeat clicks.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AboutClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public AboutClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onAboutClick();
  }
}

package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the free-up entry to HomeActivity.onNavFreeUpClick. Repeat taps inside the
 * debounce window are ignored.
 */
public final class NavFreeUpClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public NavFreeUpClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onNavFreeUpClick();
  }
}

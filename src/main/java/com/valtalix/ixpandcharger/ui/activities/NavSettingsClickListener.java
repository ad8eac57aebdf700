package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the settings entry to HomeActivity.onNavSettingsClick. Repeat taps inside the
 * debounce window are ignored.
 */
public final class NavSettingsClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public NavSettingsClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onNavSettingsClick();
  }
}

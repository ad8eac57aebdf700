package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the user account layout to HomeActivity.onUserAccountClick. Repeat taps
 * inside the debounce window are ignored.
 */
public final class UserAccountClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public UserAccountClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onUserAccountClick();
  }
}

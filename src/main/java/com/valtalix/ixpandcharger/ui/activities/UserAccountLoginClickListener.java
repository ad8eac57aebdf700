package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the account card to HomeActivity.onUserAccountLoginClick. Repeat taps inside
 * the debounce window are ignored.
 */
public final class UserAccountLoginClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public UserAccountLoginClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onUserAccountLoginClick();
  }
}

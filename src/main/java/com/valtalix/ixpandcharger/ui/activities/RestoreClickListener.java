package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the restore button to HomeActivity.onRestore. Repeat taps inside the debounce
 * window are ignored.
 */
public final class RestoreClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public RestoreClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onRestore();
  }
}

package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the product guide entry to HomeActivity.onProductGuideClick. Repeat taps
 * inside the debounce window are ignored.
 */
public final class ProductGuideClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public ProductGuideClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onProductGuideClick();
  }
}

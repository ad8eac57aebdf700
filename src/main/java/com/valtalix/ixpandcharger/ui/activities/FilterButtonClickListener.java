/*
 * Forwards a click to HomeActivity.filterButtonClicked; HomeActivity_ViewBinding attaches it to
 * btnFilter, and the ButterKnife base class drops repeat clicks.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FilterButtonClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public FilterButtonClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.filterButtonClicked();
  }
}

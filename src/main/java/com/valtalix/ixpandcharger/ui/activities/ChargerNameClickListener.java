/*
 * Forwards a click to HomeActivity.onChargerNameClick; HomeActivity_ViewBinding attaches it to
 * navChargerName, and the ButterKnife base class drops repeat clicks.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChargerNameClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public ChargerNameClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onChargerNameClick();
  }
}

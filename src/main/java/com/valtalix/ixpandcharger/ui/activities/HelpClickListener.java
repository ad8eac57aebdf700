/*
 * Forwards a click to HomeActivity.onHelpClick; HomeActivity_ViewBinding attaches it to navHelp,
 * and the ButterKnife base class drops repeat clicks.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class HelpClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public HelpClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onHelpClick();
  }
}

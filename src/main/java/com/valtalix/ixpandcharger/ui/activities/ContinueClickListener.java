/*
 * Forwards a click to LaunchActivity.onClickContinue; LaunchActivity_ViewBinding attaches it to
 * btn_continue, and the ButterKnife base class drops repeat clicks.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ContinueClickListener extends DebouncingOnClickListener {
  public final LaunchActivity activity;

  public ContinueClickListener(LaunchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClickContinue();
  }
}

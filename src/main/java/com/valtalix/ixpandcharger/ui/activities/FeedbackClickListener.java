/*
 * Forwards a click to HomeActivity.onFeedbackClick; HomeActivity_ViewBinding attaches it to
 * navFeedback, and the ButterKnife base class drops repeat clicks.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FeedbackClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public FeedbackClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onFeedbackClick();
  }
}

package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the timeline image to HomeActivity.onTimelineClick. Repeat taps inside the
 * debounce window are ignored.
 */
public final class TimelineClickListener extends DebouncingOnClickListener {
  public final HomeActivity activity;

  public TimelineClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onTimelineClick();
  }
}

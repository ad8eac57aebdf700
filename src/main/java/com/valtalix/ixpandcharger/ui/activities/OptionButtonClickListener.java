/*
 * Debounced click listener that calls optionButtonClicked on the MediaViewerActivity it holds;
 * MediaViewerActivity_ViewBinding attaches it to the options button.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OptionButtonClickListener extends DebouncingOnClickListener {
  public final MediaViewerActivity activity;

  public OptionButtonClickListener(MediaViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.optionButtonClicked();
  }
}

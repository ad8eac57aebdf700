/*
 * Debounced click listener that calls closeButtonClicked on the MediaViewerActivity it holds;
 * MediaViewerActivity_ViewBinding attaches it to the close button.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CloseButtonClickListener extends DebouncingOnClickListener {
  public final MediaViewerActivity activity;

  public CloseButtonClickListener(MediaViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.closeButtonClicked();
  }
}

/*
 * Forwards each retry button click to NewUpdateAvailableActivity.onClick, which chooses the retry
 * step from the stored error code.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final
class RetryClickListener extends ClickListener {
  public final NewUpdateAvailableActivity activity;

  public RetryClickListener(NewUpdateAvailableActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view
    );
  }
}

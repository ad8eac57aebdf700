/*
 * Routes a tap on the app update button to NewAppUpdateAvailableActivity.onUpdate; the clicked
 * view is not passed on.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final
class UpdateClickListener extends ClickListener {
  public final NewAppUpdateAvailableActivity activity;

  public UpdateClickListener(NewAppUpdateAvailableActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onUpdate();
  }
}

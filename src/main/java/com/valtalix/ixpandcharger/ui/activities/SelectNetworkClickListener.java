/*
 * Routes a click on the change-network button to NetworkSettingsActivity.onSelectnetwork, which
 * starts WifiChangeActivity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final
class SelectNetworkClickListener extends ClickListener {
  public final NetworkSettingsActivity activity;

  public SelectNetworkClickListener(NetworkSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onSelectnetwork();
  }
}

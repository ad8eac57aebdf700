/*
 * Debounced click listener that calls onChangeWifiClick on the NetworkErrorActivity it holds;
 * NetworkErrorActivity_ViewBinding attaches it to the change-Wi-Fi button.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChangeWifiClickListener extends DebouncingOnClickListener {
  public final NetworkErrorActivity activity;

  public ChangeWifiClickListener(NetworkErrorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onChangeWifiClick();
  }
}

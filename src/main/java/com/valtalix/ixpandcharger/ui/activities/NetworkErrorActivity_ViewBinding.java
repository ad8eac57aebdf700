/*
 * Attaches click listeners to the try-again, change-Wi-Fi and back views of NetworkErrorActivity,
 * each calling the matching handler; no fields are stored, and unbind does nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class NetworkErrorActivity_ViewBinding implements Unbinder {
  public NetworkErrorActivity_ViewBinding(NetworkErrorActivity target, View source) {
    // Each view is required, so a layout missing any of these ids fails during binding.
    View view = Utils.findRequiredView(source, R.id.button_try_again, "method 'onTryAgainClick'");
    view.setOnClickListener(new NetworkErrorActivity_ViewBinding$TryAgainClickListener(target));
    view = Utils.findRequiredView(source, R.id.button_change_wifi, "method 'onChangeWifiClick'");
    view.setOnClickListener(new ChangeWifiClickListener(target));
    view = Utils.findRequiredView(source, R.id.imageview_back, "method 'onBackClick'");
    view.setOnClickListener(new NetworkErrorActivity_ViewBinding$BackClickListener(target));
  }

  @Override
  public void unbind() {
  }
}

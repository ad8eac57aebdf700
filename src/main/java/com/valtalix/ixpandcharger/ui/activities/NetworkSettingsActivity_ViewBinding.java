/*
 * Binds the change-network button of a NetworkSettingsActivity layout so that a tap calls
 * onSelectnetwork through a SelectNetworkClickListener. No fields are assigned, and unbind clears
 * nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import static viewbinding.ButterKnifeUtils.requireView;
import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class NetworkSettingsActivity_ViewBinding implements Unbinder {
  public NetworkSettingsActivity_ViewBinding(NetworkSettingsActivity activity, View view) {
    requireView(view, R.id.btnChangeNetwork, "method 'onSelectnetwork'").setOnClickListener(new SelectNetworkClickListener(activity));
  }

  @Override
  public void unbind() {
  }
}

/*
 * Shows a stay-connected step that, when the user continues, navigates to the change-password
 * destination. It forwards the SSID argument it received to that destination. Views are bound with
 * Butter Knife once the view exists, and long presses on the top text go to a
 * CopySsidLongClickListener.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;

import app.device.CopySsidLongClickListener;

public class StayConnectedFragment extends Fragment {

  @BindView(R.id.tvConnectingTop)
  TextView tvConnectingTop;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_stay_connected, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Binding must come first, because it fills tvConnectingTop and wires btnAct to onContinue.
    ButterKnife.bind(this, view);
    tvConnectingTop.setOnLongClickListener(new CopySsidLongClickListener(getActivity()));
  }

  @OnClick
  public void onContinue() {
    Bundle bundle = new Bundle();
    // getArguments() must be non-null, so the fragment has to be created with an arguments bundle.
    // If the key is missing, null is put into the new bundle.
    bundle.putString("extra_key_dorreza_ssid",
        getArguments().getString("extra_key_dorreza_ssid"));
    // The NavController is found in discovery_parent_fragment under DiscoveryActivity and in
    // wifi_change_nav_host_fragment otherwise. An IllegalArgumentException, such as an action
    // unknown from the current destination, is only printed.
    try {
      Navigation.findNavController(getActivity(),
          getActivity() instanceof DiscoveryActivity ? R.id.discovery_parent_fragment
              : R.id.wifi_change_nav_host_fragment)
          .navigate(R.id.action_stay_connected_to_change_password_fragment, bundle, null);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

}

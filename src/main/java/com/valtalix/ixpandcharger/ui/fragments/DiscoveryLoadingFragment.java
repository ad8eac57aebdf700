/*
 * Shows a searching screen while a charger is being discovered. onCreateView takes the header text
 * from the arguments or from a default string. When the search-timeout setting is on, it starts a
 * 20 second countdown; otherwise it just shows that header as the title. The countdown reveals the
 * description and primary button in its last ten seconds and switches to an error view when it
 * finishes. onStop cancels the countdown only while it is still running.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.binding.ConnectingBinding2;

import androidx.databinding.DataBindingUtil;

import app.ui.interaction.ActionClickListener;

import listeners.FragmentClickListener;

import app.charger.support.DeviceHelper;

import app.prefs.AppSettings;

import ui.connection.ConnectionViewModel;

public class DiscoveryLoadingFragment extends Fragment {

  public static final int DEFAULT_VALUE = 0;
  public String headerText = "";
  public CountDownTimer countDownTimer;
  /**
   * True while the countdown runs. onFinish clears it, so onStop skips a timer that has already
   * ended.
   */
  public boolean isConnecting;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ConnectionViewModel connectionViewModel = new ViewModelProvider(getActivity()).get(ConnectionViewModel.class);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(com.valtalix.ixpandcharger.R.layout.fragment_connecting_loading, container, false);
    final ConnectingBinding2 binding = (ConnectingBinding2) DataBindingUtil.bind(view);
    BaseBundle arguments;
    // The "loading_header_text" argument wins whenever the key is present, even if its value is
    // null. Otherwise the default searching string is used.
    if (((arguments = getArguments()) != null) && (arguments.containsKey("loading_header_text") != false)) {
      this.headerText = arguments.getString("loading_header_text");
    }
    else {
      this.headerText = getString(com.valtalix.ixpandcharger.R.string.searching_for_your_charger);
    }

    View root = binding.getRoot();
    DeviceHelper.setupLoadingView(binding.loadingView);
    if (AppSettings.isSearchTimeoutEnabled() != false) {
      this.isConnecting = true;
      (this.countDownTimer = new CountDownTimer(20000L, 1000L){
        @Override
        public void onFinish(){
          binding.btnPrimary.setVisibility(View.INVISIBLE);
          binding.loadingView.setVisibility(View.GONE);
          binding.errorView.setVisibility(View.VISIBLE);
          binding.btnSecondary.setVisibility(View.VISIBLE);
          binding.tvDescription.setText(DiscoveryLoadingFragment.this.getString(com.valtalix.ixpandcharger.R.string.str_connecting_loading_error_desc));
          DiscoveryLoadingFragment.this.isConnecting = false;
        }

        @Override
        public void onTick(long millisUntilFinished){
          // With one-second ticks, the first tick below 10000 ms left (for example 9000 ms) shows
          // the description, primary button and searching title. Every later tick just sets them
          // again.
          if (millisUntilFinished < 10000L) {
            binding.tvDescription.setVisibility(View.VISIBLE);
            binding.btnPrimary.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(DiscoveryLoadingFragment.this.getResources().getString(com.valtalix.ixpandcharger.R.string.str_searching_for_your_device));
          }
          DiscoveryLoadingFragment.this.isConnecting = true;
        }
      }).start();
    }
    else {
      binding.tvTitle.setText(this.headerText);
    }
    binding.btnPrimary.setOnClickListener(new ActionClickListener(10, this));
    binding.btnSecondary.setOnClickListener(new FragmentClickListener(9, this));
    return root;
  }

  @Override
  public final void onStop() {
    super.onStop();
    // Nulling the field lets a later onStop skip the cancel.
    if (this.countDownTimer!=null && this.isConnecting != false) {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
  }
}

/*
 * Shows the connected screen and, as soon as its view is created, schedules a move to the next
 * screen on the main thread.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.q_2;
import androidx.fragment.app.Fragment;

import com.valtalix.ixpandcharger.R;

import app.ui.binding.IntermediateBinding;

import logging.Logger;

import androidx.databinding.DataBindingUtil;

public class WiFiConnectedFragment extends Fragment {

  public boolean nextScreenShown = false;
  // Set by the firmware check (d_2's default kind) when this charger's firmware cannot charge.
  public boolean chargingNotSupported = false;

  public static final int DEFAULT_VALUE = 0;

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(
          final LayoutInflater inflater,
          final ViewGroup container,
          final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_wifi_connected, container, false);
    // The view is bound through DataBindingUtil and the binding's root is returned, which is the
    // view inflated above.
    return ((IntermediateBinding) DataBindingUtil.bind(view)).getRoot();
  }

  @Override
  public final void onViewCreated(final View view, final Bundle savedInstanceState) {
    final Logger.Printer logger = Logger.instance;
    logger.logWithArgs("onViewCreated", new Object[0]);
    logger.log("isChargingNotSupportedForCurrentModel: isNotSupported - false");
    // No check comes first, so the next step is scheduled on every view creation.
    goToNextScreen();
  }

  public final void goToNextScreen() {
    final Logger.Printer logger = Logger.instance;
    logger.logWithArgs("goToNextScreen", new Object[0]);
    long presentTime = System.currentTimeMillis();
    long delay;

    // The delay is 1000 ms minus the current epoch time only when that time is 1000 ms or less; a
    // reading of 400, for example, gives 600. Any later clock reading, as on any real device,
    // gives 0.
    if (presentTime > 1000) {
      delay = 0;
    } else {
      delay = 1000L - presentTime;
    }
    Handler handler = new Handler(Looper.getMainLooper());

    // The task is posted to the main looper so it runs on the UI thread after the delay; until
    // then, the handler keeps this fragment referenced.
    handler.postDelayed(new q_2(20, this), delay);

  }

}

/*
 * Drives the first onboarding screen. On view creation it either goes straight to
 * continueOnboarding, when the PIN screen sent the user back, or starts a BLE connect with a
 * 60-second timeout posted on a main-looper Handler. The connect callback, the timeout runnable
 * and the status and navigation runnables all hold this fragment and call back into it. That makes
 * the handler and timeoutRunnable fields state shared by connectToBleDevice, onDestroyView and the
 * timeout. Status text and navigation are posted to the activity's UI thread, and only while the
 * activity exists and is not finishing, because several callers run on background threads.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import app.callbacks3.BleConnectionCallback;
import app.callbacks3.FragmentTextUpdater;
import app.callbacks3.OnboardingNavRunnable;
import app.callbacks3.OnboardingPinRunnable;
import app.callbacks3.OnboardingResetRunnable;
import app.callbacks3.OnboardingWifiRunnable;
import app.dorreza.DorrezaBleManager;
import app.prefs.AppSettings;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import logging.Logger;

/**
 * First setup step: connects to and bonds with the chosen charger over BLE, stores it as the
 * onboarded device, sets the country code and reads the charger's network mode. A connection that
 * does not get ready within the timeout goes to the activity's BLE timeout screen.
 */
public class OnboardingFragment extends Fragment {

  public static final String TAG = "OnboardingFragment";

  /**
   * Sixty seconds in milliseconds: the delay connectToBleDevice gives to postDelayed for
   * timeoutRunnable.
   */
  public static final long BLE_CONNECTION_TIMEOUT_MS = 60000L;

  /**
   * Set to true as each connection attempt starts in connectToBleDevice.
   */
  public boolean connectionPending = false;
  /**
   * Main-looper handler that holds the pending timeout. It is null before the first connect and
   * after onDestroyView, which is why onDestroyView checks it before use.
   */
  public Handler handler;
  public Runnable timeoutRunnable;
  public View messageContainer;
  public TextView messageText;
  public View errorLayout;
  public String wifiSsid;
  // Onboarding pops itself off the stack, so back never returns to it.
  public final NavOptions navOptions = new NavOptions(false, false, R.id.onboarding_fragment, true, false, -1, -1, -1, -1);

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
    ButterKnife.bind(this, view);
    // These views are looked up after ButterKnife binding and stay null if the layout lacks the
    // id, so onRetry checks errorLayout before hiding it.
    this.messageContainer = view.findViewById(R.id.clConnectinglayout);
    this.messageText = view.findViewById(R.id.loadingTextView);
    this.errorLayout = view.findViewById(R.id.clBleConnectionErrrorLayout);
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Back from the PIN screen the charger is already set up.
    if (getArguments() != null && getArguments().getBoolean("from_pin_generated")) {
      // This path never calls connectToBleDevice, so no timeout is posted and handler stays null.
      continueOnboarding();
      return;
    }
    connectToBleDevice();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Removing the callback keeps the timeout from firing after the view is gone. Nulling the
    // handler makes a second call do nothing, and the next connectToBleDevice creates a fresh
    // handler.
    if (this.handler != null) {
      this.handler.removeCallbacks(this.timeoutRunnable);
      this.handler = null;
    }
  }

  /**
   * Connects to the charger picked on the device list; the timeout runs until
   * BleConnectionCallback reports the device ready and bonded.
   */
  public final void connectToBleDevice() {
    Logger.instance.log("connectToBleDevice", new Object[0]);
    showStatus(R.string.connecting_to_charger);
    this.connectionPending = true;
    this.handler = new Handler(Looper.getMainLooper());
    this.timeoutRunnable = new OnboardingResetRunnable(this);
    // The timeout is posted before connect is called, so the whole attempt falls inside the 60000
    // ms window.
    this.handler.postDelayed(this.timeoutRunnable, BLE_CONNECTION_TIMEOUT_MS);
    DorrezaBleManager.getInstance().connect(App.bluetoothDevice, new BleConnectionCallback(this));
  }

  /**
   * Can be called from any thread: the text update is posted to the UI thread and is dropped when
   * the fragment has no activity or the activity is finishing.
   */
  public final void showStatus(int textRes) {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new FragmentTextUpdater(this, activity, textRes, 1));
    }
  }

  /**
   * Called once the bonded device is stored: the country code is sent first, then the network
   * mode is read.
   */
  public static void onOnboardingComplete(OnboardingFragment fragment) {
    Logger.instance.log("onOnboardingComplete", new Object[0]);
    fragment.showStatus(R.string.initializing_setup);
    // Both steps run one after the other on a single new thread, so the second starts only after
    // the first's run returns, and the UI thread is never blocked.
    new Thread(() -> {
      new SetCountryCodeRunnable(fragment).run();
      new q_2(19, fragment).run();
    }).start();
  }

  /** The country code is not required to go on; the failure is only logged. */
  public static void handleCountryCodeFailure(OnboardingFragment fragment) {
    Logger.instance.log(TAG + " handleCountryCodeFailure", new Object[0]);
  }

  /** Once the charger's WiFi is on, its security type is read. */
  public final void onWifiTurnedOn() {
    Logger.instance.log("onWifiTurnedOn", new Object[0]);
    // The work runs on a fresh thread, not on the caller's thread.
    new Thread(new OnboardingWifiRunnable(this, 0)).start();
  }

  public final void showPinGenerated() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new OnboardingPinRunnable(this, 0));
    }
  }

  /** Direct link is set up; onboarding shows the PIN screen once, then the WiFi connected screen. */
  public final void continueOnboarding() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      // The flag defaults to false, so while the key is absent or false the PIN screen is shown.
      // Once it is true, the navigation runnable is posted instead.
      if (!AppSettings.getPreferences().getBoolean("KEY_HAS_SHOWN_CHARGER_PIN_SCREEN", false)) {
        showPinGenerated();
        return;
      }
      activity.runOnUiThread(new OnboardingNavRunnable(this, 1));
    }
  }

  public final void onRetry() {
    // Hides the error view before reconnecting. The new attempt posts a fresh timeout through
    // connectToBleDevice.
    if (this.errorLayout != null) {
      this.errorLayout.setVisibility(View.GONE);
    }
    connectToBleDevice();
  }

  public final void goToDeviceSettings() {
    // Opens the system Bluetooth settings screen through the platform action string.
    startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
  }
}

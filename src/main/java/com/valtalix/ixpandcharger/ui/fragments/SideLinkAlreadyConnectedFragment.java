/*
 * Joins the phone to the Wi-Fi network the charger already uses, then searches for the charger
 * there. On view creation a WiFi status listener is registered with the BLE manager, and that
 * listener leads to connectToSidelink. connectToSidelink connects on a background looper thread,
 * and the connect listener reports back through onWifiConnectResult. On success the permission
 * runnable starts on another thread; on failure navigation to manual joining is posted. All UI
 * work goes through runOnUiThread, guarded by the activity's state, because results arrive off the
 * main thread.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import app.callbacks3.ManualWifiNavigationRunnable;
import app.callbacks3.OS3ErrorNavigationRunnable;
import app.callbacks3.SideLinkConnectListener;
import app.callbacks3.SideLinkConnectedWifiListener;
import app.callbacks3.SideLinkPermissionRunnable;
import app.callbacks3.SideLinkStatusRunnable;
import app.device.DeviceConnectionManager;
import app.dorreza.DorrezaBleManager;
import app.prefs.AppSettings;
import wifi.SideLinkConnector;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import delegates.WifiStatusListener;
import logging.Logger;
import model.WifiNetwork;
import navigation.NavControllerFinder;

/**
 * The charger is already on a home network (side link): the phone joins that network and the
 * charger is looked for there.
 */
public class SideLinkAlreadyConnectedFragment extends Fragment {

  public WebView statusContainer;
  public TextView statusText;
  // The home network the charger is on.
  public WifiNetwork network;
  public String os3Error;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_side_link_already_connected, container, false);
    this.statusContainer = view.findViewById(R.id.webviewBg);
    this.statusText = view.findViewById(R.id.tvConnectingTop);
    // Built once per view from the stored SSID, with false and 0 as its other constructor values.
    // connectToSidelink reads only its ssid.
    this.network = new WifiNetwork(AppSettings.getSsid(), false, 0);
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showStatus(R.string.initializing_setup);
    // The charger's WiFi is switched on first; connectToSidelink runs once it is on.
    WifiStatusListener[] listeners = new WifiStatusListener[1];
    listeners[0] = new SideLinkConnectedWifiListener(this, listeners);
    DorrezaBleManager.getInstance().addWifiStatusListener(listeners[0]);
  }

  public final void showStatus(int textResId) {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new SideLinkStatusRunnable(this, getString(textResId)));
    }
  }

  /** Joins the phone to the charger's home network; SideLinkConnectListener gets the result. */
  public final void connectToSidelink() {
    showStatus(R.string.str_connecting_phone_to_charger_wifi);
    new Thread(() -> {
      // Looper.prepare gives this background thread a message queue, so code running on it that
      // needs a Looper can work. Looper.loop then keeps the thread alive, delivering messages
      // until the looper is quit.
      Looper.prepare();
      SideLinkConnector connector = new SideLinkConnector(App.instance.getApplicationContext());
      connector.ssid = this.network.ssid;
      // The password comes from AppSettings and the SSID from the stored network, so both must
      // have been saved before this runs.
      connector.password = AppSettings.getPassword();
      connector.setTimeout(DeviceConnectionManager.DISCOVERY_TIMEOUT_MS);
      connector.listener = new SideLinkConnectListener(this);
      connector.connect();
      Looper.loop();
    }).start();
  }

  /**
   * Does nothing when the activity is gone or finishing, so a result that arrives after leaving
   * the screen has no effect.
   */
  public final void onWifiConnectResult(boolean isConnected) {
    Logger.instance.log("onWifiConnectResult isConnected = " + isConnected, new Object[0]);
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (!isConnected) {
      handleWifiNotConnected();
      return;
    }
    showStatus(R.string.searching_charger_on_network);
    // The search runs on a new thread, off the UI thread.
    new Thread(new SideLinkPermissionRunnable(this, activity)).start();
  }

  public final void navigateToPermissionFragment() {
    try {
      // The options pop the back stack up to and including loading_fragment, so back does not
      // return to the loading screen.
      NavControllerFinder.find(getActivity(), R.id.discovery_parent_fragment).navigate(R.id.all_permissions_fragment, null,
          new NavOptions(false, false, R.id.loading_fragment, true, false, -1, -1, -1, -1));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  public final void handleOS3ConnectionFailure() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new OS3ErrorNavigationRunnable(this, activity));
    }
  }

  /** The phone could not join; the user joins by hand. */
  public final void handleWifiNotConnected() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new ManualWifiNavigationRunnable(this, new Bundle(), activity));
    }
  }
}

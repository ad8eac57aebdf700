/*
 * Asks the user to switch WiFi in the phone's settings and then checks for the charger. The mode
 * and SSID come from the arguments and decide which instructions are shown. Opening settings sets
 * awaitingSettingsReturn, and the next onResume posts ManualWifiRefreshRunnable. refreshStatus
 * resets attemptCount and shows a spinner. attemptConnection then checks on a worker thread
 * whether the phone is on the expected SSID: if it is, it runs ManualWifiPermissionRunnable; if
 * not, it waits ATTEMPT_DELAY_MS and posts ActionRunnable to the UI thread. The results arrive
 * through showConnectionFailed, showConnectionError and onChargerConnected.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import app.callbacks3.FragmentTextUpdater;
import app.callbacks3.ManualWifiPermissionRunnable;
import app.callbacks3.ManualWifiRefreshRunnable;
import app.charger.support.DeviceHelper;
import app.device.DeviceConnectionManager;
import app.dispatch.ActionRunnable;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChargerNotConnectedActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;

import logging.Logger;
import navigation.NavControllerFinder;

/**
 * Asks the user to join the charger's WiFi (direct link) or the home network (side link) by hand
 * in the phone's settings, then looks for the charger a few times before giving up.
 */
public class ManualWifiConnectionFragment extends Fragment {

  public static final class ManualWifiCompanion {
  }

  public static final ManualWifiCompanion companion = new ManualWifiCompanion();
  public static final ManualWifiCompanion Companion = companion;

  /**
   * The pause, in milliseconds, before an attempt is handed back when the phone is not yet on the
   * expected SSID.
   */
  public static final long ATTEMPT_DELAY_MS = 3000L;

  /** Views of fragment_manual_wifi_connection. */
  public static final class Binding {
    public final View connectingView;
    public final View failureView;
    public final NestedScrollView scrollView;
    public final WebView progressBar;
    public final View retryLayout;
    public final TextView statusText;
    public final View sideLinkLayout;
    public final View directLinkLayout;
    public final TextView directLinkDescription;

    public Binding(View root) {
      this.connectingView = root.findViewById(R.id.loadingLayout);
      this.failureView = root.findViewById(R.id.manualDLWiFiRetryLayout);
      this.scrollView = root.findViewById(R.id.manualWiFiLayout);
      this.progressBar = root.findViewById(R.id.webviewBg);
      // retryLayout and failureView are the same view, so changing the visibility of one changes
      // the other.
      this.retryLayout = this.failureView;
      this.statusText = root.findViewById(R.id.loadingTextView);
      this.sideLinkLayout = root.findViewById(R.id.manualSLWifiLayout);
      this.directLinkLayout = root.findViewById(R.id.manualDLWiFiLayout);
      this.directLinkDescription = root.findViewById(R.id.tvDLDesc);
    }
  }

  public Binding binding;
  /**
   * Set to 0 by each refreshStatus, so every return from settings starts a new round of attempts.
   */
  public int attemptCount = 0;
  public int maxAttempts = 5;
  public String networkMode;
  // The SSID the phone must join; remembered once the charger is found on it.
  public String wifiNetwork;
  public String os3Error;
  /**
   * Set only by openWifiSettings and cleared on the first onResume after it, so resumes for any
   * other reason do not start a search.
   */
  public boolean awaitingSettingsReturn = false;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_manual_wifi_connection, container, false);
    // ButterKnife binds the fragment's annotated members to the inflated view; the Binding below
    // finds its views on its own.
    ButterKnife.bind(this, view);
    this.binding = new Binding(view);
    Bundle args = getArguments();
    // Without arguments or the key, the mode is direct link; only the exact string "SIDE_LINK"
    // switches the screen to side link.
    this.networkMode = args != null ? args.getString("extra_key_dorreza_network_mode", "DIRECT_LINK") : "DIRECT_LINK";
    this.wifiNetwork = args != null ? args.getString("extra_key_wifi_ssid") : null;
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    boolean sideLink = "SIDE_LINK".equals(this.networkMode);
    this.binding.connectingView.setVisibility(View.GONE);
    this.binding.failureView.setVisibility(View.GONE);
    this.binding.sideLinkLayout.setVisibility(sideLink ? View.VISIBLE : View.GONE);
    this.binding.directLinkLayout.setVisibility(sideLink ? View.GONE : View.VISIBLE);
    // In direct link mode the target SSID is added on a new line below the description; with no
    // SSID the description stays as it is.
    if (!sideLink && this.wifiNetwork != null) {
      this.binding.directLinkDescription.append("\n" + this.wifiNetwork);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Back from the phone's WiFi settings: look for the charger on the joined network.
    if (this.awaitingSettingsReturn) {
      this.awaitingSettingsReturn = false;
      View view = getView();
      if (view != null) {
        // Posting to the view delays the search until resume has finished; if there is no view, no
        // search starts.
        view.post(new ManualWifiRefreshRunnable(this));
      }
    }
  }

  public final void onContinue() {
    openWifiSettings();
  }

  public final void onSidelinkSettings() {
    openWifiSettings();
  }

  public final void openWifiSettings() {
    this.awaitingSettingsReturn = true;
    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
  }

  /**
   * Changes views directly, so it must run on the UI thread; the waiting and checking happen later
   * in attemptConnection's thread.
   */
  public final void refreshStatus() {
    this.attemptCount = 0;
    this.binding.failureView.setVisibility(View.GONE);
    this.binding.directLinkLayout.setVisibility(View.GONE);
    this.binding.sideLinkLayout.setVisibility(View.GONE);
    this.binding.connectingView.setVisibility(View.VISIBLE);
    this.binding.statusText.setText(getString(R.string.searching_charger_on_network));
    DeviceHelper.initSpinnerWebView(this.binding.progressBar);
    attemptConnection();
  }

  /**
   * Looks for the charger once the phone is on the expected network; otherwise waits and lets
   * ActionRunnable count the attempt.
   */
  public final void attemptConnection() {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    new Thread(() -> {
      // With no expected SSID the SSID check is skipped and the search runs at once. The check
      // runs on this worker thread, not the UI thread.
      if (this.wifiNetwork == null || DeviceConnectionManager.isWifiConnectedToSsid(activity, this.wifiNetwork)) {
        new ManualWifiPermissionRunnable(this, activity).run();
        return;
      }
      try {
        Thread.sleep(ATTEMPT_DELAY_MS);
      } catch (InterruptedException e) {
        // Restores the interrupt flag and stops without posting anything, so an interrupted wait
        // ends this attempt silently.
        Thread.currentThread().interrupt();
        return;
      }
      // Posted to the UI thread only after the full 3000 ms pause.
      activity.runOnUiThread(new ActionRunnable(15, this));
    }).start();
  }

  public final void showConnectionFailed() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new FragmentTextUpdater(this, activity, R.string.str_wifi_connect_manually, 0));
    }
  }

  /** On the network but the charger was not found there. */
  public final void showConnectionError() {
    Logger.instance.log("showOS3DiscoveryErrorFragment", new Object[0]);
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    Bundle bundle = new Bundle();
    // Same key and "NA" fallback that JoinSidelinkPasswordFragment uses, which
    // OS3DiscoveryErrorFragment reads back.
    bundle.putString("EXTRA_KEY_OS3_ERROR", this.os3Error == null || this.os3Error.isEmpty() ? "NA" : this.os3Error);
    // The nav host is chosen before posting, with the same host activity mapping the other setup
    // fragments use.
    int navHostId = activity instanceof DiscoveryActivity ? R.id.discovery_parent_fragment
        : activity instanceof ChargerNotConnectedActivity ? R.id.charger_not_connected_nav_host_fragment : R.id.wifi_change_nav_host_fragment;
    activity.runOnUiThread(() -> {
      try {
        NavControllerFinder.find(activity, navHostId).navigate(R.id.os3_discovery_error_fragment, bundle,
            new NavOptions(false, false, R.id.manual_wifi_connection_fragment, true, false, -1, -1, -1, -1));
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    });
  }

  /** WiFi change and charger-not-connected screens end once the charger is back. */
  public final void onChargerConnected(Object charger) {
    // A null charger means discovery failed, so the error screen is shown instead of closing the
    // activity.
    if (charger == null) {
      showConnectionError();
      return;
    }
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(activity::finish);
    }
  }
}

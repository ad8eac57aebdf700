/*
 * Drives the charger onto the phone's home network over the side link. onViewCreated picks the
 * SSID and shows a status message, then starts a background fetch of the networks the charger can
 * see. The Join button's listener sends the typed password through connectToSidelink to
 * DorrezaBleManager, with a SidelinkConnectionCallback that carries the chosen network. The
 * outcome methods (onWifiConnect, showFailure, onNetworkNotFound, onConnectedToNetwork,
 * onStorageLocationReceived) can run on worker threads, so each checks that the activity is still
 * alive and posts its view changes to the UI thread. selectedNetwork, connectionStatus and the
 * retry counters are shared among these methods.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import app.callbacks3.JoinPasswordClick;
import app.callbacks3.JoinPasswordClickListener;
import app.callbacks3.JoinPasswordRunnable;
import app.charger.support.DeviceHelper;
import app.dorreza.DorrezaBleManager;
import app.prefs.HexCode;

import callbacks.OS3StorageLocation;

import com.google.android.material.textfield.TextInputEditText;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChargerNotConnectedActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;

import logging.Logger;
import navigation.NavControllerFinder;

/**
 * Side link setup: finds the phone's home network among the networks the charger sees, asks for
 * its password, has the charger join it and then looks for the charger on that network.
 */
public class JoinSidelinkPasswordFragment extends Fragment {

  public static final int DEFAULT_FLAG = 0;
  public static final int DEFAULT_VALUE = 0;
  // Joins tried from the retry button in this session.
  public static int attemptCount = 0;

  /** Views of fragment_join_sidelink_password. */
  public static final class Binding {
    public final Button joinButton;
    public final TextInputEditText passwordInput;
    public final TextView networkTitle;
    public final TextView openNetworkLabel;
    public final View connectedView;
    public final View loadingView;
    public final WebView loadingAnimation;
    public final TextView statusText;
    public final View passwordView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View failureView;
    public final Button retryButton;
    public final Button chooseAnotherNetworkButton;
    public final TextView selectDifferentNetwork;

    /**
     * Each view is looked up once by id in the inflated layout; an id missing from the layout
     * leaves its field null.
     */
    public Binding(View root) {
      this.joinButton = root.findViewById(R.id.btnJoin);
      this.passwordInput = root.findViewById(R.id.etPassword);
      this.networkTitle = root.findViewById(R.id.tvConnectingTop);
      this.openNetworkLabel = root.findViewById(R.id.tvOpenNetworkDescNote);
      this.connectedView = root.findViewById(R.id.dataLayout);
      this.loadingView = root.findViewById(R.id.webViewLayout);
      this.loadingAnimation = root.findViewById(R.id.webviewBg);
      this.statusText = root.findViewById(R.id.loadingTextView);
      this.passwordView = root.findViewById(R.id.clPasswordLayout);
      this.titleView = root.findViewById(R.id.tvWelcome);
      this.subtitleView = root.findViewById(R.id.subTitleText);
      this.failureView = root.findViewById(R.id.clSidelinkFailedLayout);
      this.retryButton = root.findViewById(R.id.btnRetry);
      this.chooseAnotherNetworkButton = root.findViewById(R.id.btnChooseAnotherNetwork);
      this.selectDifferentNetwork = root.findViewById(R.id.tvSelectDifferentNetwork);
    }
  }

  public Binding binding;
  public HexCode selectedNetwork;
  public String selectedSsid;
  // 1 for WEP, 8 for the WPA family, as the charger expects it.
  public int securityType = 8;
  public int retryCounter = 0;
  public int handshakeRetryCounter = 0;
  public int wrongPasswordRetryCounter = 0;
  public int connectAttempts = 0;
  public int statusAttempts = 0;
  /**
   * Passed to the discovery error screen as its error text; null or empty is sent as "NA" instead.
   */
  public String connectionStatus;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_join_sidelink_password, container, false);
    this.binding = new Binding(view);
    this.binding.joinButton.setOnClickListener(new JoinPasswordClickListener(this, 0));
    // Join starts disabled for a secured network; it is enabled once the password is long enough
    // (any length for WEP), as on SideLinkPasswordActivity.
    this.binding.passwordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Minimum length is 1 for WEP (securityType 1) and 8 otherwise. With WPA, 7 characters
        // keep Join disabled and the 8th enables it; with WEP, one character is enough.
        boolean enabled = text.length() >= (securityType == 1 ? 1 : 8);
        binding.joinButton.setEnabled(enabled);
        binding.joinButton.setBackground(getResources().getDrawable(enabled ? R.drawable.button_rounded : R.drawable.button_rounded_disabled));
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    this.binding.retryButton.setOnClickListener(new JoinPasswordClick(this, 0));
    // Both links lead to the network list through onNetworkNotFound, which does nothing if the
    // activity is gone or finishing.
    this.binding.chooseAnotherNetworkButton.setOnClickListener(v -> onNetworkNotFound());
    this.binding.selectDifferentNetwork.setOnClickListener(v -> onNetworkNotFound());
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The network picked from the list, else the saved home network.
    Bundle args = getArguments();
    // The saved home SSID is the fallback both when there are no arguments and when the bundle
    // lacks the SSID key.
    this.selectedSsid = args != null ? args.getString("extra_key_wifi_ssid", DeviceHelper.getSavedSsid()) : DeviceHelper.getSavedSsid();
    setStatusMessage(R.string.initializing_setup);
    // Passes false, so the first fetch starts without the retry pause.
    fetchHomeNetworks(false);
  }

  /**
   * Picks the nav host from the host activity: DiscoveryActivity and ChargerNotConnectedActivity
   * each have their own host, and any other activity, including none, gets the WiFi change host.
   */
  public final int getNavHostId() {
    FragmentActivity activity = getActivity();
    if (activity instanceof DiscoveryActivity) {
      return R.id.discovery_parent_fragment;
    }
    return activity instanceof ChargerNotConnectedActivity ? R.id.charger_not_connected_nav_host_fragment : R.id.wifi_change_nav_host_fragment;
  }

  /** Asks the charger for the networks it sees, after a pause when retrying. */
  public final void fetchHomeNetworks(boolean withDelay) {
    // Each call starts a fresh thread, and nothing here stops an earlier fetch that is still
    // running.
    new Thread(new DelayedNetworkFetcher(this, withDelay)).start();
  }

  /** The charger's WiFi is on again; its network list is fetched anew. */
  public final void joinNetwork(boolean withDelay) {
    fetchHomeNetworks(withDelay);
  }

  public final void setStatusMessage(int textResId) {
    FragmentActivity activity = getActivity();
    // Skips the update when the fragment is detached or its activity is closing, because the
    // runnable would otherwise touch views that are going away.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.runOnUiThread(() -> {
      // Showing a status always hides the failure panel, so a retry moves the screen from failure
      // back to loading.
      this.binding.failureView.setVisibility(View.GONE);
      this.binding.loadingView.setVisibility(View.VISIBLE);
      this.binding.statusText.setText(getString(textResId));
      // The alignment comes from DeviceHelper based on the resolved message text, so getString is
      // called twice for the same id.
      this.binding.statusText.setTextAlignment(DeviceHelper.getSetupProgressStep(getString(textResId)));
      // The spinner WebView is set up again on every status change.
      DeviceHelper.initSpinnerWebView(this.binding.loadingAnimation);
    });
  }

  public final void showStatus(int textResId) {
    setStatusMessage(textResId);
  }

  public final void showProgress(int textResId) {
    setStatusMessage(textResId);
  }

  /** The retry button joins again with the password typed. */
  public final void submitPassword() {
    // The count is static, so it is shared by all instances of this fragment in the process and is
    // not reset when a new one is created.
    attemptCount++;
    this.binding.failureView.setVisibility(View.GONE);
    // Reuses the Join button's own click handler, so a retry goes through the same path, with the
    // password still in the input.
    this.binding.joinButton.performClick();
  }

  public final void connectToSideLink(String ssid, String password, boolean resetCounters) {
    Logger.instance.log("connectToSideLink ssid = " + ssid, new Object[0]);
    // The ssid is only logged. The network sent is the selectedNetwork field, which must be set
    // beforehand, since connectToSidelink reads network.name.
    connectToSidelink(this.selectedNetwork, password, resetCounters);
  }

  /** Sends the network and password to the charger; SidelinkConnectionCallback gets the result. */
  public final void connectToSidelink(HexCode network, String password, boolean resetCounters) {
    // A fresh join clears the wrong-password and handshake counters; a call with false keeps their
    // counts.
    if (resetCounters) {
      this.wrongPasswordRetryCounter = 0;
      this.handshakeRetryCounter = 0;
    }
    // The callback receives both the network and its name, so it can report on the network that
    // was actually sent even if selectedNetwork changes later.
    DorrezaBleManager.getInstance().connectDorrezaToSideLink(new SidelinkConnectionCallback(this, network, network.name), network, password);
  }

  /** The charger is on the network; the phone now joins it too. */
  public final void onWifiConnect(boolean withDelay) {
    Logger.instance.log("onWifiConnect", new Object[0]);
    setStatusMessage(R.string.connecting_your_phone_and_charger);
    new Thread(new JoinPasswordRunnable(this, 0)).start();
  }

  /** On the network but the charger's storage was not found there. */
  public final void onConnectedToNetwork() {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    Bundle bundle = new Bundle();
    // OS3DiscoveryErrorFragment reads this same key with "NA" as its default, so a missing status
    // and an empty one look the same there.
    bundle.putString("EXTRA_KEY_OS3_ERROR", TextUtils.isEmpty(this.connectionStatus) ? "NA" : this.connectionStatus);
    activity.runOnUiThread(() -> {
      try {
        // popUpTo this fragment, inclusive, removes it from the back stack so Back does not return
        // to the password screen; the -1 values set no animations.
        NavControllerFinder.find(activity, getNavHostId()).navigate(R.id.os3_discovery_error_fragment, bundle,
            new NavOptions(false, false, R.id.join_sidelink_password_fragment, true, false, -1, -1, -1, -1));
      } catch (IllegalArgumentException e) {
        // navigate throws IllegalArgumentException when the error destination cannot be reached
        // from the current one; the error is only printed.
        e.printStackTrace();
      }
    });
  }

  public final void onNetworkNotConnected() {
    showFailure();
  }

  public final void showNoAccessPointError() {
    showFailure();
  }

  public final void showFailure() {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.runOnUiThread(() -> {
      // Hides both the loading and the connected layouts so that only the failure panel with its
      // retry and choose-network buttons remains.
      this.binding.loadingView.setVisibility(View.GONE);
      this.binding.connectedView.setVisibility(View.GONE);
      this.binding.failureView.setVisibility(View.VISIBLE);
    });
  }

  /** The phone's network is not among the charger's: the user picks one. */
  public final void onNetworkNotFound() {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.runOnUiThread(() -> {
      try {
        NavControllerFinder.find(activity, getNavHostId()).navigate(R.id.choose_network_fragment, null,
            new NavOptions(false, false, R.id.join_sidelink_password_fragment, true, false, -1, -1, -1, -1));
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * Unlike its siblings, this method navigates on the calling thread without checking the
   * activity, so it must be called on the UI thread while the fragment is attached.
   */
  public final void gotoAccountSetupScreens() {
    try {
      // Pops back to the Bluetooth device list, non-inclusive, so that list stays below the WiFi
      // connected screen.
      NavControllerFinder.find(getActivity(), getNavHostId()).navigate(R.id.wifi_connected_fragment, null,
          new NavOptions(false, false, R.id.bluetooth_device_list_fragment, false, false, -1, -1, -1, -1));
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  /** Charger-not-connected screen: the charger is back, so the screen ends. */
  public final void onStorageLocationReceived(OS3StorageLocation storageLocation) {
    // The location is stored even when the activity is already gone; only the finish step is
    // skipped.
    App.storageLocation = storageLocation;
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(activity::finish);
    }
  }
}

/*
 * Runs the side-link step of charger setup: it reads the charger's network mode, gets the home
 * networks the charger reports through DorrezaBleManager, and lists them so the user can pick one.
 * Work that talks to the charger runs on new background threads, and each view change is posted
 * back with runOnUiThread, but only after a check that the activity exists and is not finishing. A
 * pick either joins at once (open network) or goes to the password screen. onNetworkConnected
 * moves on to the connected screen, while onNetworkConnectFailed and onForgetNetworkFailed swap
 * the list for the failure layout. The static scanState is shared by every instance and is reset
 * when the view is destroyed.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ClickHandler;
import app.callbacks2.DispatchingClickListener;
import app.callbacks3.ChooseNetworkDialogListener;
import app.callbacks3.ChooseNetworkRetryRunnable;
import app.callbacks3.ChooseNetworkRunnable;
import app.callbacks3.NetworkConfirmDialogListener;
import app.callbacks3.ScanNetworksRunnable;
import app.dispatch.ActionRunnable;
import app.dorreza.DorrezaBleManager;
import app.prefs.HexCode;
import delegates.HomeNetworksDelegate;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.SidelinkNetworksAdapter;
import com.valtalix.ixpandcharger.ui.activities.ChargerNotConnectedActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import logging.Logger;
import model.WifiNetwork;
import navigation.NavControllerFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the WiFi networks the phone sees so the user can pick the one the charger should join
 * (side link). A failed join shows the failure layout with retry and "choose another network".
 */
public class ChooseNetworkFragment extends Fragment implements SidelinkNetworksAdapter.NetworkSelectionListener {

  public static final int DEFAULT_INDEX = 0;
  public static final int DEFAULT_VALUE = 0;
  /**
   * Request code for the other-network screen; onActivityResult only acts on results that carry
   * it.
   */
  public static final int REQUEST_OTHER_NETWORK = 1;
  // 0 idle, 1 scanning, 2 scan done.
  public static int scanState = 0;

  /**
   * These views are filled in by ButterKnife.bind in onCreateView, so they are null until that
   * call.
   */
  public RecyclerView mRecyclerView;
  public ContentLoadingProgressBar progressBar;
  public WebView progressAnimation;
  public TextView tvHeader;
  public TextView tvConnectingTop;
  public TextView tvWelcome;
  public ConstraintLayout dataLayout;
  public TextView mCurrentNetworkNameTextView;
  public ImageView nCurrentNetworkSignalImageView;
  public ImageView mSecuredCurrentNetworkImageView;
  public RelativeLayout mCurrentNetworkRelativeLayout;
  public ConstraintLayout clSidelinkFailedLayout;
  public ConstraintLayout clSidelinkFailedLayoutAdmin;
  public TextView subTitleTextAdminPin;
  public TextView subTitleTextAdmin;
  public TextView tvErrorSubtitle;
  public Button btnRetry;
  public Button btnChooseAnotherNetwork;
  public Button btnRetryAdmin;
  public Button btnChooseAnotherNetworkAdmin;
  public TextView tvWelcomeAdmin;
  public TextView tvPhoneCurrentlyConnected;
  public TextView tvSidelinkNetworkNotFound;
  public LinearLayout llChargerCurrentNetwork;
  public ConstraintLayout mRecyclerViewLayout;
  public ConstraintLayout clRecyclerViewContainer;
  public TextView tvChooseNetworkError;
  public TextView tvAvailableNetworkSubtitle;
  public Button btnDontHaveMyWifi;

  public SidelinkNetworksAdapter adapter;
  /**
   * The adapter holds this same list object, so the list is always cleared and refilled in place;
   * a new list would leave the adapter showing the old entries.
   */
  public final List<WifiNetwork> networks = new ArrayList<>();
  /**
   * The network last picked. onJoinClicked does nothing while it is null, and handleClick sets it
   * back to null.
   */
  public WifiNetwork selectedNetwork;
  /**
   * The password passed to connectToNetwork; it is null for an open network.
   */
  public String networkPassword;
  // The charger's current home network, shown in the current-network row.
  public HexCode currentNetwork;
  /**
   * Reset on every new pick and before each confirmation dialog.
   */
  public boolean isConnectConfirmed = false;
  public int wifiRetryCount = 0;
  public String os3Error;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view itself.
    View view = inflater.inflate(R.layout.fragment_choose_network, container, false);
    ButterKnife.bind(this, view);
    // The adapter gets its context, the shared list and this fragment as listener before it is set
    // on the RecyclerView, so row taps reach onNetworkSelected.
    this.adapter = new SidelinkNetworksAdapter();
    this.adapter.context = getContext();
    this.adapter.networks = this.networks;
    this.adapter.listener = this;
    this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    this.mRecyclerView.setAdapter(this.adapter);
    // Retry joins the picked network again; "choose another network" goes back to the list.
    this.btnRetry.setOnClickListener(new DispatchingClickListener(14, this));
    this.btnRetryAdmin.setOnClickListener(new DispatchingClickListener(14, this));
    this.btnChooseAnotherNetwork.setOnClickListener(new ClickHandler(9, this));
    this.btnChooseAnotherNetworkAdmin.setOnClickListener(new ClickHandler(9, this));
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The header text is shown before the background work starts, so the screen never sits blank
    // while the mode is read.
    showProgressDialog(R.string.str_reading_charger_wifi_mode);
    // Bluetooth is switched on first; the network mode is read once it is.
    new Thread(new ChooseNetworkRunnable(this, 0)).start();
  }

  /**
   * This fragment lives in three hosts' navigation graphs, and the nav host id follows the host
   * activity. Any other activity, or a null one after detach, gets the WiFi-change host id.
   */
  public final int getNavHostId() {
    FragmentActivity activity = getActivity();
    if (activity instanceof DiscoveryActivity) {
      return R.id.discovery_parent_fragment;
    }
    return activity instanceof ChargerNotConnectedActivity ? R.id.charger_not_connected_nav_host_fragment : R.id.wifi_change_nav_host_fragment;
  }

  /**
   * Silently does nothing when the fragment is detached or the activity is finishing; otherwise
   * the header update is posted to the UI thread.
   */
  public final void showProgressDialog(int textResId) {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new ChooseNetworkHeaderRunnable(this, activity, textResId));
    }
  }

  /** Lists the networks the charger sees, as it reports them over BLE; runs off the UI thread. */
  public final void loadNetworks() {
    FragmentActivity activity = getActivity();
    // Guards against a scan that starts after the fragment has left its activity.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // Marks a scan as running. showNetworks sets 2 when results are shown, and reloadNetworks and
    // onDestroyView set 0.
    scanState = 1;
    showProgressDialog(R.string.looking_for_available_wifi);
    // All view work for the result goes through showNetworks, which posts it with runOnUiThread,
    // so the thread that delivers the delegate call does not matter.
    DorrezaBleManager.getInstance().getAllHomeNetworks(new HomeNetworksDelegate() {
      @Override
      public void onHomeNetworksFetched(ArrayList homeNetworks) {
        List<WifiNetwork> found = new ArrayList<>();
        // An empty result gives an empty found list, which showNetworks turns into the not-found
        // message.
        for (Object item : homeNetworks) {
          // Security mode 0 is an open network; the charger reports no signal strength.
          found.add(new WifiNetwork(((HexCode) item).name, ((HexCode) item).isZeroHex, 0));
        }
        // Uses the activity captured before the request, not a fresh getActivity().
        showNetworks(activity, found);
      }
    });
  }

  public final void showNetworks(FragmentActivity activity, List<WifiNetwork> found) {
    WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    // The phone's current SSID, or null when the WifiManager has no connection info.
    String connected = wifiManager.getConnectionInfo() != null ? wifiManager.getConnectionInfo().getSSID() : null;
    Logger.instance.log("loadNetworks: found " + found.size(), new Object[0]);
    activity.runOnUiThread(() -> {
      scanState = 2;
      this.networks.clear();
      this.networks.addAll(found);
      // Android reports the SSID in double quotes, so a reported "Home" with quotes reaches the
      // adapter as Home.
      this.adapter.connectedNetworkName = connected != null ? connected.replace("\"", "") : null;
      this.adapter.notifyDataSetChanged();
      // The not-found message shows only for an empty scan; the list layout is made visible either
      // way.
      this.tvSidelinkNetworkNotFound.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
      this.mRecyclerViewLayout.setVisibility(View.VISIBLE);
      // Runs on the UI thread at once, after the adapter has been told the data changed.
      new ChooseNetworkSelectRunnable(this).run();
    });
  }

  /**
   * Resets the scan state, then runs loadNetworks on a new thread so the request to the charger
   * starts off the UI thread.
   */
  public final void reloadNetworks() {
    scanState = 0;
    new Thread(this::loadNetworks).start();
  }

  /**
   * Same effect as reloadNetworks.
   */
  public final void refreshNetwork() {
    reloadNetworks();
  }

  /**
   * Repeats the start-up read of the network mode, this time with ChooseNetworkRunnable mode 1
   * instead of 0.
   */
  public final void retryNetworkScan() {
    showProgressDialog(R.string.str_reading_charger_wifi_mode);
    new Thread(new ChooseNetworkRunnable(this, 1)).start();
  }

  /**
   * Adapter callback for a row tap. It stores the pick, clears any earlier confirmation and goes
   * straight to the join step.
   */
  public final void onNetworkSelected(WifiNetwork network) {
    this.selectedNetwork = network;
    this.isConnectConfirmed = false;
    onJoinClicked(this);
  }

  /** The picked network goes to the password screen, or joins straight away if it is open. */
  public static void onJoinClicked(ChooseNetworkFragment fragment) {
    WifiNetwork network = fragment.selectedNetwork;
    if (network == null) {
      return;
    }
    // An open network skips the password screen and connects with a null password.
    if (network.isOpen) {
      fragment.connectToNetwork(network, null);
      return;
    }
    Bundle bundle = new Bundle();
    // The password screen gets the SSID under extra_key_wifi_ssid.
    bundle.putString("extra_key_wifi_ssid", network.ssid);
    try {
      // NavOptions pops back to choose_network_fragment without removing it (popUpToInclusive
      // false), so going back from the password screen lands here. The -1 values set no
      // animations.
      NavControllerFinder.find(fragment.getActivity(), fragment.getNavHostId()).navigate(R.id.join_sidelink_password_fragment, bundle,
          new NavOptions(false, false, R.id.choose_network_fragment, false, false, -1, -1, -1, -1));
    } catch (IllegalArgumentException e) {
      // navigate throws IllegalArgumentException when the destination cannot be reached from the
      // current one. The error is only logged and the screen stays.
      e.printStackTrace();
    }
  }

  /**
   * Keeps the password in networkPassword and always connects with waitFirst true.
   */
  public final void connectToNetwork(WifiNetwork network, String password) {
    this.networkPassword = password;
    showProgressDialog(R.string.connecting_your_phone_and_charger);
    connectToNetwork(network.ssid, password, true);
  }

  public final void connectToNetwork(String ssid, String password, boolean waitFirst) {
    // Each call starts a new thread; nothing stops two joins from running at the same time.
    new Thread(new ScanNetworksRunnable(this, ssid, password, waitFirst)).start();
  }

  /**
   * ssid can be null when this is called from onActivityResult; it is only logged.
   */
  public final void onNetworkConnected(String ssid) {
    Logger.instance.log("onNetworkConnected " + ssid, new Object[0]);
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.runOnUiThread(() -> {
      try {
        // Here popUpToInclusive is true, so this screen is removed as well and back from the
        // connected screen does not return to the list.
        NavControllerFinder.find(activity, getNavHostId()).navigate(R.id.wifi_connected_fragment, null,
            new NavOptions(false, false, R.id.choose_network_fragment, true, false, -1, -1, -1, -1));
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    });
  }

  public final void onNetworkConnectFailed(String ssid) {
    Logger.instance.log("onNetworkConnectFailed " + ssid, new Object[0]);
    // The join failure uses the same failure layout, with the unable-to-join text.
    showFailure(R.string.str_unable_to_join);
  }

  public final void onForgetNetworkFailed() {
    showFailure(R.string.str_unable_to_forget_network);
  }

  public final void showFailure(int textResId) {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // The progress, header and list are hidden, and only the non-admin failure layout is shown;
    // the admin layout keeps its visibility.
    activity.runOnUiThread(() -> {
      this.progressAnimation.setVisibility(View.GONE);
      this.tvHeader.setVisibility(View.GONE);
      this.dataLayout.setVisibility(View.GONE);
      this.tvErrorSubtitle.setText(getString(textResId));
      this.clSidelinkFailedLayout.setVisibility(View.VISIBLE);
    });
  }

  /** "Choose another network" on the failure layout: back to the list. */
  public static void handleClick(ChooseNetworkFragment fragment) {
    // Both failure layouts are hidden, because either one may be showing.
    fragment.clSidelinkFailedLayout.setVisibility(View.GONE);
    fragment.clSidelinkFailedLayoutAdmin.setVisibility(View.GONE);
    fragment.selectedNetwork = null;
    // A delay of 0 on the main looper runs the retry after the current click has finished being
    // handled, not inside it.
    new Handler(Looper.getMainLooper()).postDelayed(new ChooseNetworkRetryRunnable(fragment), 0L);
  }

  public static void setContinueButtonEnabled(ChooseNetworkFragment fragment, boolean enabled) {
    // Only btnRetry changes; at alpha 0.5 a disabled button shows as dimmed.
    fragment.btnRetry.setEnabled(enabled);
    fragment.btnRetry.setAlpha(enabled ? 1f : 0.5f);
  }

  /** Tapping the charger's current network asks whether to change it. */
  public final void onCurrentNetworkClick() {
    // No dialog opens until the charger's current network is known.
    if (this.currentNetwork == null) {
      return;
    }
    MessageDialog dialog = MessageDialog.newInstance(getString(R.string.connect_to_network), this.currentNetwork.name,
        getString(R.string.str_okay), getString(R.string.str_cancel), 0);
    // The dialog's listener gets this fragment, the dialog and the current network, so a
    // confirmation can act on that network.
    dialog.listener = new ChooseNetworkDialogListener(this, dialog, this.currentNetwork);
    dialog.show(getChildFragmentManager(), "ChooseNetworkDialog");
  }

  public final void onNetworkDialogConfirmed(HexCode item) {
    this.isConnectConfirmed = false;
    // A second confirmation step, for the network item that was passed in, with its own listener
    // and tag.
    MessageDialog dialog = MessageDialog.newInstance(getString(R.string.connect_to_network), item.name,
        getString(R.string.str_okay), getString(R.string.str_cancel), 0);
    dialog.listener = new NetworkConfirmDialogListener(this, dialog, item);
    dialog.show(getChildFragmentManager(), "NetworkConfirmDialog");
  }

  /** The charger forgets its side link network; the network mode is read again afterwards. */
  public final void connectToSelectedNetwork(HexCode item) {
    // A placeholder network built from the item's name only: not open, with strength 0.
    this.selectedNetwork = new WifiNetwork(item.name, false, 0);
    // The joining text is shown before the worker thread starts.
    showProgressDialog(R.string.joining_network);
    new Thread(new ActionRunnable(13, this)).start();
  }

  /**
   * The user's network is not listed (hidden): it is added by name on the other-network screen,
   * which ends with RESULT_OK once the charger has joined it and is found there.
   */
  public final void onDontHaveMyWifi() {
    startActivityForResult(new Intent(getActivity(), OtherNetworkActivity.class), REQUEST_OTHER_NETWORK);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_OK from the other-network screen moves on; a cancel leaves the list as it is.
    if (requestCode == REQUEST_OTHER_NETWORK && resultCode == Activity.RESULT_OK) {
      // The connected path is reused with no SSID, since the other-network screen has already
      // finished the join.
      onNetworkConnected(null);
    }
  }

  public final void onClickConnectManually() {
    Bundle bundle = new Bundle();
    // Gives the manual connection screen the SIDE_LINK value under extra_key_dorreza_network_mode.
    bundle.putString("extra_key_dorreza_network_mode", "SIDE_LINK");
    // Uses the same non-inclusive pop to this screen as the password navigation.
    NavControllerFinder.find(getActivity(), getNavHostId()).navigate(R.id.manual_wifi_connection_fragment, bundle,
        new NavOptions(false, false, R.id.choose_network_fragment, false, false, -1, -1, -1, -1));
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // scanState is static and outlives this view, so it goes back to idle for the next instance.
    scanState = 0;
  }
}

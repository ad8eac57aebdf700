/*
 * Shows the discovery failure, then retries and routes on to the next step. onViewCreated reads
 * the error text from the arguments, defaulting to "NA", and logs it. Both retry buttons get the
 * same ActionClickListener setup, and both help buttons share one listener. retryDiscovery
 * replaces the error layouts with a spinner and runs DispatchRunnable on a worker thread. Success
 * comes back through continueSetup or continueToLogin. Each stores the found location in
 * App.storageLocation and moves on from the UI thread.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.n_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import app.callbacks2.ActionClickListener;
import app.dispatch.DispatchRunnable;

import callbacks.OS3StorageLocation;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChargerNotConnectedActivity;
import com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;

import app.charger.support.DeviceHelper;
import logging.Logger;
import navigation.NavControllerFinder;

/**
 * Shown when the charger's storage is not found on the network. Retry looks for it again, Get help
 * opens customer support; the admin user with an unchanged PIN gets the PIN hint instead of the
 * generic text.
 */
public class OS3DiscoveryErrorFragment extends Fragment {

  public static final int DEFAULT_VALUE = 0;

  /** Views of fragment_os3_discovery_error. */
  public static final class Binding {
    public final View progressLayout;
    public final WebView progressAnimation;
    public final View genericErrorLayout;
    public final View pinErrorLayout;
    public final TextView pinErrorDescription;
    public final View retryButton;
    public final View retryAdminButton;

    public Binding(View root) {
      this.progressLayout = root.findViewById(R.id.webViewLayout);
      this.progressAnimation = root.findViewById(R.id.webviewBg);
      this.genericErrorLayout = root.findViewById(R.id.dataLayout);
      this.pinErrorLayout = root.findViewById(R.id.clErrorLayoutAdmin);
      this.pinErrorDescription = root.findViewById(R.id.subTitleTextAdminPin);
      this.retryButton = root.findViewById(R.id.btnRetry);
      this.retryAdminButton = root.findViewById(R.id.btnRetryAdmin);
    }
  }

  public Binding binding;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_os3_discovery_error, container, false);
    this.binding = new Binding(view);
    this.binding.retryButton.setOnClickListener(new ActionClickListener(11, this));
    // The admin PIN layout's retry button gets the same listener setup as the generic one, so both
    // layouts retry in the same way.
    this.binding.retryAdminButton.setOnClickListener(new ActionClickListener(11, this));
    // One listener serves both help buttons; getActivity is read at click time, not when the view
    // is created.
    View.OnClickListener getHelp = v -> DeviceHelper.startActivityNoAnimation(getActivity(), new Intent(getActivity(), CustomerSupportActivity.class));
    view.findViewById(R.id.btnGetHelp).setOnClickListener(getHelp);
    view.findViewById(R.id.btnGetHelpAdmin).setOnClickListener(getHelp);
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle args = getArguments();
    // The "NA" fallback matches what the sending fragments put in place of an empty status.
    String error = args != null ? args.getString("EXTRA_KEY_OS3_ERROR", "NA") : "NA";
    Logger.instance.log("OS3DiscoveryErrorFragment error = " + error, new Object[0]);
    new n_2(12, this).run();
  }

  /** getString with format arguments. */
  public final String B(int resId, Object... formatArgs) {
    return getString(resId, formatArgs);
  }

  /**
   * Static, so it needs no fragment. An error of "NA" yields the message "Charger not found on
   * network: NA".
   */
  public static void reportDiscoveryError(String error) {
    AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.ONBOARDING, AnalyticsEvents.errorLabel(AnalyticsEvents.ErrorType.PHONE_WIFI_CONNECTION_ERROR),
        AnalyticsEvents.AnalyticsEvent.ONBOARDING_ERRORS, "Charger not found on network: " + error);
  }

  /**
   * Changes views directly, so it must run on the UI thread; only the discovery itself runs on the
   * new thread.
   */
  public final void retryDiscovery() {
    this.binding.genericErrorLayout.setVisibility(View.GONE);
    this.binding.pinErrorLayout.setVisibility(View.GONE);
    this.binding.progressLayout.setVisibility(View.VISIBLE);
    DeviceHelper.initSpinnerWebView(this.binding.progressAnimation);
    new Thread(new DispatchRunnable(23, this)).start();
  }

  /**
   * With no activity attached, neither instanceof check matches, so the WiFi change host is
   * returned.
   */
  public final int getNavHostId() {
    FragmentActivity activity = getActivity();
    if (activity instanceof DiscoveryActivity) {
      return R.id.discovery_parent_fragment;
    }
    return activity instanceof ChargerNotConnectedActivity ? R.id.charger_not_connected_nav_host_fragment : R.id.wifi_change_nav_host_fragment;
  }

  /** Found during setup: setup goes on from the WiFi connected screen. */
  public final void continueSetup(OS3StorageLocation storageLocation) {
    // Stored before the activity check, so the location is kept even if the screen has already
    // closed.
    App.storageLocation = storageLocation;
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.runOnUiThread(() -> {
      try {
        NavControllerFinder.find(activity, getNavHostId()).navigate(R.id.wifi_connected_fragment, null,
            new NavOptions(false, false, R.id.os3_discovery_error_fragment, true, false, -1, -1, -1, -1));
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }
    });
  }

  /** Found after setup was completed: the user signs in. */
  public final void continueToLogin(OS3StorageLocation storageLocation) {
    App.storageLocation = storageLocation;
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    activity.runOnUiThread(() -> {
      // Starts the login screen first and then finishes the host activity, both without animation,
      // so login replaces the whole flow.
      DeviceHelper.startActivityNoAnimation(activity, new Intent(activity, LocalLoginActivity.class));
      DeviceHelper.finishWithoutAnimation(activity);
    });
  }
}

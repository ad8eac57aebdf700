/*
 * Runs the direct-link password step of charger setup. At the start it shows the progress view and
 * starts ActionRunnable on a worker thread; onSecurityTypeReceived then either hands off to the
 * side-link flow or shows the password form. Continue trims and checks the typed password, goes
 * back to progress and sends the SSID and password through DorrezaBleManager with a
 * PasswordVerifyCallback. The outcome methods post their UI work with runOnUiThread, but only
 * while the activity is alive. state decides which of the form and progress views refreshView
 * shows. onResume carries out a navigation that was left pending while the screen was in the
 * background.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks3.DirectLinkNavRunnable;
import app.callbacks3.ManualWifiNavigator;
import app.callbacks3.Os3ErrorNavigator;
import app.callbacks3.PasswordVerifyCallback;
import app.callbacks3.WifiConnectedNavigator;
import app.dispatch.ActionRunnable;
import app.dispatch.DispatchRunnable;
import app.dorreza.DorrezaBleManager;
import app.prefs.AppSettings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

import logging.Logger;

/**
 * Asks for the charger's direct link password, has the charger verify it over BLE and then looks
 * for the charger on its own WiFi network.
 */
public class DirectLinkPasswordFragment extends Fragment {

  /** Names of screens a navigation can be held back for while the app is in the background. */
  public static class DirectLinkCompanion {
    /**
     * Value that pendingFragment can hold for the WiFi-connected screen.
     */
    public static final String WIFI_CONNECTED_FRAGMENT = "WIFI_CONNECTED_FRAGMENT";
  }

  public static final class Companion extends DirectLinkCompanion {
  }

  /**
   * Single shared instance that gives access to the companion constants.
   */
  public static final Companion companion = new Companion();
  // The screen to open once the app is back in the foreground.
  public static String pendingFragment;

  /** Views of fragment_direct_link_password. */
  public static final class Binding {
    public final TextInputEditText etPassword;
    /**
     * The same view as etPassword, under a second name.
     */
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    public final View formView;
    public final View progressView;
    public final TextView progressText;
    public final Button continueButton;

    /**
     * Each view is looked up by id in the inflated root; one missing from the layout is left null.
     */
    public Binding(View root) {
      this.etPassword = root.findViewById(R.id.etPassword);
      this.passwordInput = this.etPassword;
      this.passwordLayout = root.findViewById(R.id.etPasswordLayout);
      this.formView = root.findViewById(R.id.dataLayout);
      this.progressView = root.findViewById(R.id.webViewLayout);
      this.progressText = root.findViewById(R.id.loadingTextView);
      this.continueButton = root.findViewById(R.id.btnContinue);
    }
  }

  public Binding binding;
  // 0 shows the password form, 1 the progress view.
  public int state = 0;
  /**
   * Reset to 0 on every Continue.
   */
  public int retryCount = 0;
  /**
   * Starts as the direct link password stored in AppSettings. It is replaced by what the user
   * types, and retryConnection sends it again.
   */
  public String password;
  public String directLinkPassword;
  public String networkSsid;
  /**
   * When set, this is sent in place of networkSsid.
   */
  public String ssid;
  public String connectionMode;
  public String linkType;
  public String os3Error;
  public boolean isInForeground = false;
  public boolean hasPendingNavigation = false;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_direct_link_password, container, false);
    this.binding = new Binding(view);
    Bundle args = getArguments();
    // With no arguments, or without this key, the SSID falls back to the one stored in
    // AppSettings.
    this.networkSsid = args != null ? args.getString("extra_key_wifi_ssid", AppSettings.getDirectLinkSsid()) : AppSettings.getDirectLinkSsid();
    // The connection mode defaults to extra_value_direct_link.
    this.connectionMode = args != null ? args.getString("extra_key_connection_mode", "extra_value_direct_link") : "extra_value_direct_link";
    // Null when absent, which onSecurityTypeReceived handles as direct link.
    this.linkType = args != null ? args.getString("extra_key_link_type") : null;
    this.password = AppSettings.getDirectLinkPassword();
    this.binding.continueButton.setOnClickListener(v -> onContinue());
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Starts in the progress state, so the form stays hidden until the charger's answer arrives.
    this.state = 1;
    refreshView();
    getDorrezaSecurityType();
  }

  @Override
  public final void onResume() {
    super.onResume();
    this.isInForeground = true;
    // A navigation that came in while paused runs now; the flag and pendingFragment are cleared
    // first so it runs once.
    if (this.hasPendingNavigation) {
      this.hasPendingNavigation = false;
      pendingFragment = null;
      new WifiConnectedNavigator(this).run();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Lets the navigation code tell whether the screen is in the foreground.
    this.isInForeground = false;
  }

  public final void getDorrezaSecurityType() {
    // The charger query runs on a new thread so the UI thread is not held up.
    new Thread(new ActionRunnable(14, this)).start();
  }

  /** The charger's SSID is known; side link goes to its password screen, direct link to the form. */
  public static void onSecurityTypeReceived(DirectLinkPasswordFragment fragment) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // Calling equals on the literal handles a null linkType, which takes the direct-link path.
    if ("extra_value_side_link".equals(fragment.linkType)) {
      activity.runOnUiThread(new DirectLinkNavRunnable(fragment, 0));
      return;
    }
    // state is set before the post so refreshView sees the form state when it runs.
    fragment.state = 0;
    activity.runOnUiThread(fragment::refreshView);
  }

  public final void onAdminUserDetected() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new DispatchRunnable(22, this));
    }
  }

  public final void refreshView() {
    // Returns without effect before onCreateView has built the binding.
    if (this.binding == null) {
      return;
    }
    // Exactly one of the form and progress views is visible at a time.
    this.binding.formView.setVisibility(this.state == 0 ? View.VISIBLE : View.GONE);
    this.binding.progressView.setVisibility(this.state == 0 ? View.GONE : View.VISIBLE);
  }

  public final void onContinue() {
    // Clears the old error so a past message does not stay after a valid entry.
    this.binding.passwordLayout.setError(null);
    // Null text counts as empty, and trimming makes blanks count too: "   " becomes "" and shows
    // the enter-password error.
    String typed = this.binding.etPassword.getText() == null ? "" : this.binding.etPassword.getText().toString().trim();
    if (TextUtils.isEmpty(typed)) {
      this.binding.passwordLayout.setError(getString(R.string.str_pls_enter_password));
      return;
    }
    this.password = typed;
    this.retryCount = 0;
    // Switches to the progress view before the request goes out.
    showStatus(R.string.connecting_your_phone_to_charger);
    verifyPassword(typed);
  }

  /** The charger checks the password against its direct link configuration. */
  public final void verifyPassword(String typed) {
    Logger.tree.log("verifyDorrezaPasswordFromBLE", new Object[0]);
    // The SSID is ssid when it is set, otherwise networkSsid; the callback keeps the typed
    // password.
    DorrezaBleManager.getInstance().sendWifiCredentials(this.ssid != null ? this.ssid : this.networkSsid, typed, new PasswordVerifyCallback(this, typed));
  }

  public final void retryConnection() {
    // Sends the last stored password again, without reading the form.
    verifyPassword(this.password);
  }

  public static void clearPassword(DirectLinkPasswordFragment fragment) {
    fragment.password = null;
    fragment.directLinkPassword = null;
  }

  public final void showStatus(int textResId) {
    FragmentActivity activity = getActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // state, visibility and text are all changed on the UI thread, together.
    activity.runOnUiThread(() -> {
      this.state = 1;
      refreshView();
      this.binding.progressText.setText(getString(textResId));
    });
  }

  /** The phone is not on the charger's network: the user joins it by hand. */
  public final void showWifiNotConnectedError() {
    // All three errors lead to the same manual WiFi connection screen.
    showManualWifiConnection();
  }

  public final void showNoNetworkError() {
    showManualWifiConnection();
  }

  public final void showWrongNetworkError() {
    showManualWifiConnection();
  }

  public final void showManualWifiConnection() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new ManualWifiNavigator(this, activity));
    }
  }

  /** The charger is not in direct link mode; setup goes on over side link. */
  public final void showUnsupportedModeError() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      // Same navigation as the side-link branch of onSecurityTypeReceived.
      activity.runOnUiThread(new DirectLinkNavRunnable(this, 0));
    }
  }

  /** On the charger's network but the charger's storage was not found. */
  public final void proceedToOnboarding() {
    FragmentActivity activity = getActivity();
    if (activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new Os3ErrorNavigator(this, activity));
    }
  }
}

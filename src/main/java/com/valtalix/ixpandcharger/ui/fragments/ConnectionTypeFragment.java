/*
 * Handles the step after the charger reports its Wi-Fi security model. For WPA2 it joins the
 * charger network if the phone already has it configured, and otherwise opens the password screen.
 * For any other model it generates a random password and sends it to the charger over BLE. A
 * report that arrives while the fragment is stopped is stored and replayed from onStart. A
 * successful join saves the SSID and starts discovery routing on a worker thread, while a failed
 * join shows the message area and navigates to manual Wi-Fi connection.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.d_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks3.ActivitiesNavigationClickListener;
import app.callbacks3.ConnectionTypeTextRunnable;
import app.callbacks3.DiscoveryRoutingRunnable;
import app.callbacks3.ToastRunnable;
import app.ui.binding.WebLinkBaseBinding;
import androidx.databinding.DataBindingUtil;
import app.dorreza.DorrezaBleManager;
import callbacks.DorrezaCallback;
import delegates.DirectLinkDelegate;
import app.dispatch.DispatchRunnable;
import app.charger.support.DeviceHelper;
import app.ui.interaction.ActionClickListener;
import logging.Logger;
import app.callbacks.DorrezaSecurityModel;
import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;
import app.prefs.AppSettings;
import support.ConnectionConfig;
import app.device.CopySsidLongClickListener;
import ui.connection.ConnectionViewModel;
import wifi.SideLinkConnector;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import java.util.List;

/**
 * The fragment is itself the callback object for the direct-link and charger events, and it is
 * passed as such to the BLE manager when sending credentials.
 */
public class ConnectionTypeFragment extends Fragment implements DirectLinkDelegate, DorrezaCallback {


    public final String TAG = getClass().getSimpleName();
    public WebLinkBaseBinding binding;
    public DorrezaSecurityModel securityModel;
    public String dorrezaSSID;
    public ConnectionViewModel viewModel;
    public static final int REQUEST_CODE_NONE = 0;

    public TextView statusTextView;
    /**
     * True between onStart and onStop, so it tracks the started state rather than onResume.
     * onGetDorrezaSecurityModel defers its work while this is false.
     */
    public boolean isResumed = false;
    /**
     * Set when a security model arrives while not resumed. b0 then replays it once from the saved
     * securityModel and dorrezaSSID.
     */
    public boolean pendingNavigation = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to the host activity, so this ConnectionViewModel instance is
        // shared with other fragments of that activity.
        viewModel = new ViewModelProvider(getActivity()).get(ConnectionViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection_type, container, false);
        WebLinkBaseBinding binding = (WebLinkBaseBinding) DataBindingUtil.bind(view);

        this.binding = binding;
        this.statusTextView = binding.statusText;

        // binding.getRoot() is returned as the fragment's root view. It is the same inflated view that the
        // binding was built from.
        return binding.getRoot();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set before the replay so that onGetDorrezaSecurityModel takes the full path instead of
        // deferring again.
        isResumed = true;
        if (pendingNavigation) {
            Logger.instance.log("onStart: DorrezaSecurityModel recevied during background, so navigate");
            onGetDorrezaSecurityModel(securityModel, dorrezaSSID);
            // Cleared after the replay. The replay uses the model and SSID stored at deferral
            // time, so only the most recent deferred report is handled.
            pendingNavigation = false;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Going by the navigation NavOptions constructor, this pops the back stack up to and
        // including loading_fragment, with no single-top launch, no state restore or save, and no
        // animations (-1).
        NavOptions navigationOptions = new NavOptions(false, false, R.id.loading_fragment, true, false, -1, -1, -1, -1);

        binding.firstOption.setOnClickListener(new ActivitiesNavigationClickListener(this, navigationOptions, 1));
        binding.secondOption.setOnClickListener(new ActionClickListener(8, this));

        // The long-press listener is attached only when the binding supplied a status view.
        if (statusTextView != null) {
            statusTextView.setOnLongClickListener(new CopySsidLongClickListener(getActivity()));
        }
    }

    /**
     * This and the next three empty handlers satisfy DirectLinkDelegate, so this screen ignores
     * Wi-Fi status and direct-link events.
     */
    @Override
    public final void onWifiStatusChanged(boolean isConnected) {

    }

    @Override
    public final void onDirectLinkReady() {

    }

    @Override
    public final void onDirectLinkFailed() {

    }

    @Override
    public final void onDirectLinkEvent(String event, int dataSize) {

    }

    @Override
    public final void onSetDirectLinkPasswordSuccess() {
        Logger.tag(TAG).log("onSetDirectLinkPasswordSuccess");
        // The follow-up runnable is posted to the host activity's UI thread, and it is skipped
        // when the fragment has no activity.
        Activity hostActivity = getActivity();
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new d_2(18, this));
        }
    }

    @Override
    public final void onSetDirectLinkPasswordFailed() {
        Logger.instance.log("onSetDirectLinkPasswordFailed");
        // This is reported only as a toast; the progress text set before sending is left as it
        // was.
        showErrorMessage("Setting random password failed.");
    }

    @Override
    public final void onGetDorrezaSecurityModel(DorrezaSecurityModel wifiSecurityModel, String dorrezaSSID) {
        Logger.instance.log("onGetDorrezaSecurityModel: wifiSecurityModel - " + wifiSecurityModel + " dorrezaSSID - " + dorrezaSSID);
        // Stored before the resume check so connectToDorrezaWifi and tryManualWiFiConnection
        // always use the latest SSID.
        this.dorrezaSSID = dorrezaSSID;

        // While stopped, the report is only stored and flagged, and onStart replays it with the
        // same arguments.
        if (!isResumed) {
            Logger.instance.log("onGetDorrezaSecurityModel: App is in background, navigate after forground");
            pendingNavigation = true;
            this.securityModel = wifiSecurityModel;
            this.dorrezaSSID = dorrezaSSID;
            return;
        }

        Bundle bundle = new Bundle();
        // Only the password-screen navigation below uses this bundle.
        bundle.putString("extra_key_dorreza_ssid", dorrezaSSID);

        if (wifiSecurityModel == DorrezaSecurityModel.WPA2) {
            // Check whether the charger network is already configured on the phone
            boolean isConfigured = false;
            // "wifi" is the Wi-Fi system service name. When the manager is null or the lookup
            // throws SecurityException, isConfigured stays false and the password screen is shown.
            WifiManager wifiManager = (WifiManager) App.instance.getApplicationContext().getApplicationContext()
                    .getSystemService("wifi");
            if (wifiManager != null) {
                try {
                    List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                    if (configuredNetworks != null) {
                        for (WifiConfiguration configuration : configuredNetworks) {
                            String configuredSSID = configuration.SSID;
                            Logger.instance.log("ConnectionUtils:: compareSSID ssid1 = " + dorrezaSSID + " , ssid2 = " + configuredSSID);
                            // Both SSIDs get double quotes added where missing, so quoted and bare
                            // forms compare equal. For example, a charger SSID of Charger1 becomes
                            // "Charger1" and matches a configured entry stored as "Charger1". An
                            // entry with a null SSID, or a null charger SSID, never matches.
                            if (dorrezaSSID != null && configuredSSID != null) {
                                String quotedSSID = dorrezaSSID;
                                if (!quotedSSID.startsWith("\"")) {
                                    quotedSSID = "\"".concat(quotedSSID);
                                }
                                if (!quotedSSID.endsWith("\"")) {
                                    quotedSSID = quotedSSID.concat("\"");
                                }
                                if (!configuredSSID.startsWith("\"")) {
                                    configuredSSID = "\"".concat(configuredSSID);
                                }
                                if (!configuredSSID.endsWith("\"")) {
                                    configuredSSID = configuredSSID.concat("\"");
                                }
                                if (quotedSSID.equals(configuredSSID)) {
                                    isConfigured = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (SecurityException e) {
                    Logger.logException(e);
                }
            }

            // For an already configured network, the dispatch runnable is posted to the UI thread
            // and connectToDorrezaWifi starts the join directly on the calling thread.
            if (isConfigured) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new DispatchRunnable(21, this));
                }

                connectToDorrezaWifi();
            } else {
                // If the network is not configured, the password screen receives the SSID in the
                // bundle, and no NavOptions are passed.
                NavControllerFinder.find(getActivity(), R.id.discovery_parent_fragment)
                        .navigate(R.id.direct_link_password_fragment, bundle, null);
            }
        } else {
            // Any other model, including null, takes the random-password path. The result comes
            // back through onSetDirectLinkPasswordSuccess or onSetDirectLinkPasswordFailed because
            // this fragment is passed as the callback.
            showProgressMessage(getString(R.string.str_setting_up_random_password));

            // Generate a random password and send it to dorreza
            DorrezaBleManager.getInstance().sendWifiCredentials(dorrezaSSID, DeviceHelper.generateAndStoreRandomNumber(), this);
        }
    }

    /**
     * Joins the network named by dorrezaSSID with an empty password and the discovery timeout. The
     * connector's callback routes the outcome to handleWifiConnected.
     */
    public final void connectToDorrezaWifi() {
        showProgressMessage(getString(R.string.str_connecting_phone_to_charger_wifi));

        Context context = App.instance.getApplicationContext();
        SideLinkConnector sideLinkConnector = new SideLinkConnector(context);
        sideLinkConnector.ssid = dorrezaSSID;
        sideLinkConnector.password = "";
        sideLinkConnector.setTimeoutMs(ConnectionConfig.DISCOVERY_TIMEOUT_MS);
        sideLinkConnector.callback = success -> handleWifiConnected(this, success);
        sideLinkConnector.connect();
    }

    /**
     * Static so that both the connector lambda and onConnectResult can route a join result for a
     * given fragment. The activity is read up front and may be null if the fragment is detached.
     */
    public static void handleWifiConnected(ConnectionTypeFragment fragment, boolean isSuccess) {
        Logger.instance.log("onWifiConnectedToDW dorrezaSSID = " + fragment.dorrezaSSID + ", isSuccess = " + isSuccess);
        FragmentActivity activity = fragment.getActivity();

        if (isSuccess) {
            Logger.instance.log("onWifiConnectedToDW dorrezaSSID = " + fragment.dorrezaSSID + ", isSuccess = " + true);
            // On success the progress text changes, the SSID is stored in AppSettings, and
            // discovery routing runs on a new thread with the activity captured above.
            fragment.showProgressMessage(fragment.getString(R.string.str_reading_charger_config));

            // Save the SSID
            AppSettings.setDorrezaSsid(fragment.dorrezaSSID);
            AppSettings.setConnectionMode(AppSettings.getConnectionMode());

            new Thread(new DiscoveryRoutingRunnable(fragment, activity)).start();
        } else {
            Logger.instance.log("onWifiConnectedToDW : " + "Unable to connect to the selected Network");
            // On failure the flow falls back to the manual connection screen.
            fragment.tryManualWiFiConnection();
        }
    }

    // The dispatch runnables call these names for the progress text and the join result.
    public final void showProgress(String progressMessage) {
        showProgressMessage(progressMessage);
    }

    public static void onConnectResult(ConnectionTypeFragment fragment, boolean isSuccess) {
        handleWifiConnected(fragment, isSuccess);
    }

    /**
     * The message is dropped when the fragment has no activity or the activity is finishing;
     * otherwise the text runnable is posted to the UI thread.
     */
    public final void showProgressMessage(String progressMessage) {
        Activity hostActivity = getActivity();
        if (hostActivity != null && !hostActivity.isFinishing()) {
            hostActivity.runOnUiThread(new ConnectionTypeTextRunnable(this, progressMessage));
        }
    }

    /**
     * Uses the same guard as showProgressMessage, and ToastRunnable shows the message on the UI
     * thread.
     */
    public final void showErrorMessage(String message) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ToastRunnable(message));
        }
    }

    public final void tryManualWiFiConnection() {
        Logger.instance.log("tryManualWiFiConnection");
        showErrorMessage("Wifi Switching failed.. Try Manual connection");

        // Swaps the progress area for the message area before leaving for the manual screen.
        binding.progressLayout.setVisibility(View.GONE);
        binding.messageLayout.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        // The manual screen receives the network mode DIRECT_LINK and the charger SSID.
        bundle.putString("extra_key_dorreza_network_mode", "DIRECT_LINK");
        bundle.putString("extra_key_wifi_ssid", dorrezaSSID);

        // Uses the same back-stack handling as the first option in onViewCreated.
        NavOptions navigationOptions = new NavOptions(false, false, R.id.loading_fragment, true, false, -1, -1, -1, -1);
        NavControllerFinder.find(getActivity(), R.id.discovery_parent_fragment)
                .navigate(R.id.manual_wifi_connection_fragment, bundle, navigationOptions);
    }
}

/*
 * Collects a name, security type and password for an unlisted network, then moves the charger, and
 * optionally the phone, onto it. setViews redraws the form and decides whether continue is
 * enabled. onClickContinue builds the HexCode and shows a confirmation dialog whose listener
 * starts the join. The BLE result either moves the phone with switchMobileNetworkToSelectedNetwork
 * or goes straight to onNetworkConnected. That method searches for the charger on a new thread and
 * ends with RESULT_OK once it is found. Failures replace the progress view with one of the failure
 * layouts, and retry reuses selectedNetwork.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.callbacks2.OtherNetworkDialogListener;
import app.callbacks2.WifiConnectCallback;
import app.charger.support.DeviceHelper;
import app.device.Actions;
import app.device.ConnectionResult;
import app.device.DeviceConnectionManager;
import app.dispatch.ActionRunnable;
import app.dispatch.DispatchRunnable;
import app.dorreza.DorrezaBleManager;
import app.prefs.AppSettings;
import app.prefs.HexCode;
import base.BaseActivity;
import delegates.BluetoothCallback;
import logging.Logger;
import wifi.SideLinkConnector;

/**
 * "Other network": the user types the name, security and password of a network the charger did
 * not list. Continue asks whether the phone should move to that network too, then the charger
 * joins it over BLE; on success the phone follows (if asked) and the charger is looked for on
 * the network. Views are bound by OtherNetworkActivity_ViewBinding.
 */
public class OtherNetworkActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Request code for NetworkSecurityActivity. onActivityResult ignores every other code.
     */
    public static final int REQUEST_CODE_SECURITY = 1;
    /** Security choices as NetworkSecurityActivity names them, and what the charger is sent for each; index 0 is an open network. */
    public static final int[] SECURITY_NAMES = {R.string.none, R.string.wpa, R.string.wpa2};
    /**
     * Indexed in step with SECURITY_NAMES, so one securityIndex picks the shown name, the label
     * and the code together. All three arrays must keep the same length and order.
     */
    public static final String[] SECURITY_LABELS = {"NONE", "WPAPSK", "WPA2PSK"};
    public static final int[] SECURITY_CODES = {0, 2, 8};

    public EditText mNetworkNameEditText;
    public TextView mSecurityTypeTextView;
    public EditText mPasswordEditText;
    public ConstraintLayout mPasswordConstraintLayout;
    public Toolbar toolbar;
    public Button mContinueButton;
    public ConstraintLayout mWholeLayout;
    public WebView mProgressAnimationWebview;
    public TextView mHeaderTextView;
    public ConstraintLayout clDataLayout;
    public ConstraintLayout clSidelinkFailedLayout;
    public TextView tvSideLinkFailSubtitle;
    public ConstraintLayout clWifiConnected;
    public TextView tvWifiConnectedHeader;
    public ImageView ivWifiConnected;
    public TextView tvWifiConnectedDesc;
    public ConstraintLayout clSidelinkFailedLayoutAdmin;
    public TextView subTitleTextAdminPin;
    public TextView subTitleTextAdmin;

    /**
     * Read when the BLE join succeeds. true moves the phone onto the network too, while false goes
     * straight to the charger search.
     */
    public boolean switchMobileNetworkAfterConnect = false;
    /**
     * onRetryClick resets this to 0.
     */
    public int attemptCount = 0;
    /**
     * Starts at 2, so the form first shows R.string.wpa2 together with a password field.
     */
    public int securityIndex = 2;
    /**
     * The network of the last join attempt, kept so retry and the manual Wi-Fi hint can reuse it.
     */
    public HexCode selectedNetwork;
    /**
     * The password of the last attempt, empty for an open network. The BLE join and the phone
     * switch both use it.
     */
    public String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_network);
        // Binding must happen before setSupportActionBar, because toolbar is null until then.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mNetworkNameEditText.addTextChangedListener(new OtherNetworkTextWatcher(this));
        mPasswordEditText.addTextChangedListener(new NetworkNameTextWatcher(this));
        // Draws the first form state from securityIndex and the still-empty fields.
        setViews(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /** The form with the chosen security and continue disabled until the fields are filled. */
    public static void setViews(OtherNetworkActivity activity) {
        activity.mProgressAnimationWebview.setVisibility(View.GONE);
        activity.mHeaderTextView.setVisibility(View.GONE);
        activity.clSidelinkFailedLayout.setVisibility(View.GONE);
        activity.clSidelinkFailedLayoutAdmin.setVisibility(View.GONE);
        activity.clWifiConnected.setVisibility(View.GONE);
        activity.clDataLayout.setVisibility(View.VISIBLE);
        // Index 0 is the open network, so there is no password field and no length check.
        boolean secured = activity.securityIndex != 0;
        activity.mSecurityTypeTextView.setText(activity.getString(SECURITY_NAMES[activity.securityIndex]));
        activity.mPasswordConstraintLayout.setVisibility(secured ? View.VISIBLE : View.GONE);
        // Continue needs a name and, on a secured network, a password of at least 8 characters.
        // For example, "abc12345" (8) enables it and "abc1234" (7) does not. An open network only
        // needs the name.
        activity.setContinueEnabled(!TextUtils.isEmpty(activity.mNetworkNameEditText.getText().toString())
                && (!secured || activity.mPasswordEditText.getText().toString().length() >= 8));
    }

    public final void setContinueEnabled(boolean enabled) {
        // Goes through runOnUiThread, so watchers, dialogs and worker callbacks can all call it.
        runOnUiThread(new ViewUpdateRunnable(0, this, enabled));
    }

    // The password watcher and the dialog use this name for the same switch.
    public final void setLoading(boolean enabled) {
        setContinueEnabled(enabled);
    }

    /** NetworkSecurityActivity is given the shown type and returns the chosen one. */
    public final void onSecurityLayoutClick() {
        // The current type text goes out in the same extra key that the answer comes back under.
        startActivityForResult(new Intent(this, NetworkSecurityActivity.class)
                .putExtra("NETWORK_SECURITY_TYPE", mSecurityTypeTextView.getText().toString()), REQUEST_CODE_SECURITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SECURITY && resultCode == RESULT_OK) {
            // Compares the returned name with each localised name. If none matches, securityIndex
            // keeps its value, and setViews still redraws the form.
            for (int i = 0; i < SECURITY_NAMES.length; i++) {
                if (getString(SECURITY_NAMES[i]).equals(data.getStringExtra("NETWORK_SECURITY_TYPE"))) {
                    securityIndex = i;
                }
            }
            setViews(this);
        }
    }

    /** Asks whether the phone should join the network too; the listener goes on from there. */
    public final void onClickContinue() {
        // Disabled before the dialog appears, so a second tap cannot open another one.
        setContinueEnabled(false);
        String ssid = mNetworkNameEditText.getText().toString().trim();
        // An open network always sends an empty password, even if the hidden field still holds
        // text.
        password = securityIndex == 0 ? "" : mPasswordEditText.getText().toString();
        // The network is built here, but selectedNetwork is set only once the join starts in
        // connectToTheSelectedNetwork.
        HexCode network = new HexCode(ssid, SECURITY_LABELS[securityIndex], 0, SECURITY_CODES[securityIndex]);
        MessageDialog dialog = MessageDialog.newInstance(getString(R.string.connect_to_network), ssid,
                getString(R.string.str_okay), getString(R.string.str_cancel), R.layout.dialog_message_generic);
        dialog.listener = new OtherNetworkDialogListener(this, network, dialog);
        dialog.show(getSupportFragmentManager(), "OtherNetworkDialog");
    }

    /** The charger joins the network over BLE; the result comes to the callback below. */
    public final void connectToTheSelectedNetwork(HexCode network) {
        // Stored before the join, so onRetryClick and tryManualWiFiConnection can use it
        // afterwards.
        selectedNetwork = network;
        clDataLayout.setVisibility(View.GONE);
        mHeaderTextView.setText(getString(R.string.joining_network));
        mHeaderTextView.setVisibility(View.VISIBLE);
        mProgressAnimationWebview.setVisibility(View.VISIBLE);
        DeviceHelper.initSpinnerWebView(mProgressAnimationWebview);
        DorrezaBleManager.getInstance().connectDorrezaToSideLink(new BluetoothCallback() {
            @Override
            public void onSidelinkSucceeded(BluetoothDevice device) {
                Logger.instance.log("OtherNetwork : onSidelinkSuccess ssid = " + network.name);
                // switchMobileNetworkAfterConnect is read when the result arrives, not when the
                // join started.
                if (switchMobileNetworkAfterConnect) {
                    switchMobileNetworkToSelectedNetwork(network.name, password);
                } else {
                    onNetworkConnected(network.name);
                }
            }

            @Override
            public void onSidelinkFailed(Actions.DeviceType deviceType) {
                Logger.instance.log("OtherNetwork : onSidelinkFail = " + deviceType);
                // A task built from 18 and this activity is posted to the UI thread.
                // runScheduledTask posts the same task when the charger is not found.
                runOnUiThread(new DispatchRunnable(18, OtherNetworkActivity.this));
            }
        }, network, password);
    }

    /** Moves the phone to the network; WifiConnectCallback retries once, then gives up. */
    public final void switchMobileNetworkToSelectedNetwork(String ssid, String password) {
        Context context = App.instance.getApplicationContext();
        SideLinkConnector connector = new SideLinkConnector(context);
        // The name and password must be set before connect(). They are the same values the charger
        // was given.
        connector.ssid = ssid;
        connector.password = password;
        connector.listener = new WifiConnectCallback(this, ssid, password);
        connector.connect();
    }

    /** The charger (and, if asked, the phone) is on the network: the charger is looked for. */
    public final void onNetworkConnected(String ssid) {
        Logger.instance.log("OtherNetwork : onNetworkConnected ssid = " + ssid);
        // The search runs on a new thread built from 11 and this activity, which keeps the UI
        // thread free.
        new Thread(new ActionRunnable(11, this)).start();
    }

    /** Runs off the UI thread: finds the charger on the network and ends, or shows the failure. */
    public static void runScheduledTask(OtherNetworkActivity activity) {
        ConnectionResult result = DeviceConnectionManager.getInstance().connectOS3device();
        // Success needs both a result and a storage location. A null result counts as a failure.
        if (result != null && result.storageLocation != null) {
            // The found location is kept in the static App.storageLocation for later screens.
            App.storageLocation = result.storageLocation;
            activity.setResult(RESULT_OK);
            DeviceHelper.finishWithoutAnimation(activity);
        } else {
            activity.runOnUiThread(new DispatchRunnable(18, activity));
        }
    }

    /** The phone could not join: the user is told to join the network from the phone's settings. */
    public final void tryManualWiFiConnection() {
        runOnUiThread(() -> {
            mProgressAnimationWebview.setVisibility(View.GONE);
            mHeaderTextView.setVisibility(View.GONE);
            clDataLayout.setVisibility(View.GONE);
            // Falls back to an empty header if no join was ever started.
            tvWifiConnectedHeader.setText(selectedNetwork != null ? selectedNetwork.name : "");
            clWifiConnected.setVisibility(View.VISIBLE);
        });
    }

    /** The join failed; the admin user gets the admin variant with the PIN hint. */
    public static void showSidelinkFailed(OtherNetworkActivity activity) {
        activity.mProgressAnimationWebview.setVisibility(View.GONE);
        activity.mHeaderTextView.setVisibility(View.GONE);
        activity.clDataLayout.setVisibility(View.GONE);
        // The admin variant is chosen only when a charger PIN is stored, because it displays that
        // PIN. Otherwise the ordinary failure layout appears.
        if ("admin".equals(AppSettings.getUserName()) && !TextUtils.isEmpty(AppSettings.getChargerPin())) {
            activity.subTitleTextAdminPin.setText(AppSettings.getChargerPin());
            activity.clSidelinkFailedLayoutAdmin.setVisibility(View.VISIBLE);
        } else {
            activity.clSidelinkFailedLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onRetryClick() {
        clSidelinkFailedLayout.setVisibility(View.GONE);
        clSidelinkFailedLayoutAdmin.setVisibility(View.GONE);
        attemptCount = 0;
        // With no earlier attempt there is nothing to repeat, so the form is shown again.
        if (selectedNetwork != null) {
            connectToTheSelectedNetwork(selectedNetwork);
        } else {
            setViews(this);
        }
    }

    /** Back to the list the user came from. */
    public final void chooseAnotherNetwork() {
        // Closing without setting a result leaves RESULT_CANCELED for the caller.
        DeviceHelper.finishWithoutAnimation(this);
    }
}

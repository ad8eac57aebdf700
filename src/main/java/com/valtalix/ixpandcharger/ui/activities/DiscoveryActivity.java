/*
 * Starting screen for finding a charger. onCreate keeps the screen on and reads the onboarding
 * flag, then registers itself as the BLE manager's onboarding-timeout delegate. It also starts
 * service discovery on a new thread, switches Wi-Fi on if it is off, and navigates the nested nav
 * host to the onboarding or Bluetooth device-list fragment. handleBleTimeout closes BLE and posts
 * an error display. onDestroy undoes the delegate and keep-screen-on settings, and onRetry
 * restarts from LaunchActivity in a fresh task.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.callbacks4.DispatchRunnable;
import app.charger.support.DeviceHelper;
import app.dorreza.DorrezaBleManager;
import network.ConnectivityHelper;
import app.device.CopySsidLongClickListener;
import app.ui.binding.ErrorPointsBaseBinding;
import app.ui.binding.SimpleBinding;
import discovery.ServiceDiscoveryManager;
import ui.connection.ConnectionViewModel;
import delegates.OnboardingTimeoutDelegate;
import logging.Logger;
import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;
import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import base.App2;

public class DiscoveryActivity extends base.BaseActivity implements OnboardingTimeoutDelegate {

    public static final int DEFAULT_POSITION = 0;
    public ConnectionViewModel viewModel;
    @BindView(R.id.tvWelcome)
    TextView tvWelcome;
    @BindView(R.id.tvWelcomeAdmin)
    TextView tvWelcomeAdmin;
    @BindView(R.id.rvAdminUser)
    RecyclerView rvAdminUser;
    @BindView(R.id.rvSecondaryUser)
    RecyclerView rvSecondaryUser;
    @BindView(R.id.subTitleTextAdminPin)
    TextView subTitleTextAdminPin;
    @BindView(R.id.clContainerLayout)
    ConstraintLayout clContainerLayout;
    @BindView(R.id.clBleErrrorLayout)
    ConstraintLayout clBleErrrorLayout;
    @BindView(R.id.clBleErrrorLayoutAdmin)
    ConstraintLayout clBleErrrorLayoutAdmin;
    /**
     * Only ever set to null in this class. While it is non-null, a back press closes the BLE
     * connection before leaving.
     */
    public DiscoveryCallback bleCallback;
    public ErrorPointsAdapter errorPointsAdapter;
    public boolean isOnboarding = false;

    /**
     * The UI change is posted through runOnUiThread, so this method may be called from a
     * background thread.
     */
    public void handleBleTimeout() {

        Logger.instance.log("onOnboardingBleTimeout");
        // Clearing the callback first means a later back press does not try to close BLE a second
        // time.
        bleCallback = null;

        DorrezaBleManager instance = DorrezaBleManager.getInstance();
        instance.getClass();

        DorrezaBleManager.cleanUpAndClose();
        runOnUiThread(new BleErrorUiRunnable(this));
    }

    @OnClick
    public void goToDeviceSettings() {
        Logger.Printer logger = Logger.instance;
        logger.log("goToDeviceSettings");

        try {
            // If the Bluetooth settings screen cannot be opened, the general settings screen is
            // tried instead, in a new task.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(intent);
        } catch (Exception ex) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        if (bleCallback != null) {
            DorrezaBleManager instance = DorrezaBleManager.getInstance();
            instance.getClass();

            DorrezaBleManager.cleanUpAndClose();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated through data binding, and ButterKnife then binds the annotated
        // fields against that same content view.
        SimpleBinding binding = (SimpleBinding) DataBindingUtil.setContentView(this, R.layout.activity_discovery);
        ButterKnife.bind(this);

        // Keeps the display awake while discovery runs. onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, or without this key, the flow is treated as not onboarding.
            isOnboarding = extras.getBoolean("extra_is_on_boarding");
        }

        viewModel = new ViewModelProvider(this).get(ConnectionViewModel.class);
        tvWelcome.setOnLongClickListener(new CopySsidLongClickListener(this));
        tvWelcomeAdmin.setOnLongClickListener(new CopySsidLongClickListener(this));

        DorrezaBleManager bleManager = DorrezaBleManager.getInstance();
        // Registered here and set back to null in onDestroy, so the BLE manager does not keep a
        // reference to this activity after it is destroyed.
        bleManager.onboardingTimeoutDelegate = this;

        ServiceDiscoveryManager discoveryManager = App2.instance.getDiscoveryManager();
        // Discovery runs on its own thread so that onCreate does not block the main thread.
        new Thread(new DispatchRunnable(12, discoveryManager)).start();

        Logger.Printer logger = Logger.instance;
        logger.log("startDiscoveryProcess: ");


        viewModel.getClass();
        logger.log("turnOnBluetoothAndWifi");

        ConnectivityHelper connectivityHelper = ConnectivityHelper.instance;
        // Wi-Fi is switched on only when it is currently off.
        if (!((WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
            ((WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        }


        logger.log("startDiscoveryProcess: isOnboardingCompleted  =  false");
        if (isOnboarding) {
            logger.log("gotoOnboardingFragment");
            // Both branches build options of the same shape and differ only in the target
            // destination, which is looked up in the discovery_parent_fragment nav host.
            NavOptions options = new NavOptions(false, false, R.id.onboarding_fragment, true, false, -1, -1, -1, -1);
            NavControllerFinder.findNavController(this, R.id.discovery_parent_fragment).navigate(R.id.onboarding_fragment, null, options);

        } else {
            logger.log("goToBluetoothDeviceListFragment");

            NavOptions options = new NavOptions(false, false, R.id.bluetooth_device_list_fragment, true, false, -1, -1, -1, -1);
            NavControllerFinder.findNavController(this, R.id.discovery_parent_fragment).navigate(R.id.bluetooth_device_list_fragment, null, options);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DorrezaBleManager bleManager = DorrezaBleManager.getInstance();
        bleManager.onboardingTimeoutDelegate = null;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @OnClick
    public void onRetry() {
        Logger.instance.log("onRetry");

        // This activity finishes first. NEW_TASK together with CLEAR_TASK then removes every
        // activity in the task, so LaunchActivity starts from a clean stack.
        DeviceHelper.finishWithoutAnimation(this);
        final Intent intent = new Intent(this, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DeviceHelper.startActivityNoAnimation(this, intent);
    }

    public interface DiscoveryCallback {
    }

    /**
     * Lists error hints as text rows. errorPoints must be set before the adapter is attached,
     * because getItemCount reads its length.
     */
    public static final class ErrorPointsAdapter extends RecyclerView.Adapter {


        public String[] errorPoints;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            // attachToParent is false because RecyclerView attaches item views itself.
            ErrorPointsBaseBinding binding = (ErrorPointsBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_ble_error_points, parent, false);
            ErrorPointViewHolder holder = new ErrorPointViewHolder(binding.getRoot());
            // The binding is kept on the holder so that onBindViewHolder can set the text without
            // another view lookup.
            holder.binding = binding;
            return holder;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ErrorPointViewHolder) holder).binding.textView.setText(errorPoints[position]);
        }

        public int getItemCount() {
            return errorPoints.length;
        }

        public static final class ErrorPointViewHolder extends RecyclerView.ViewHolder {
            public ErrorPointsBaseBinding binding;

            public ErrorPointViewHolder(View view) {
                super(view);
            }
        }
    }
}

/*
 * Scans for BLE chargers and lets the user pick one to start onboarding. startScan arms a
 * 100-second timeout and registers the fragment as BleScanner's listener. onScanResults feeds
 * refreshUI, which switches among the loading, single-device and multiple-device layouts.
 * ScanTimeoutTask shows the no-charger layout if nothing was found in time. These paths share the
 * deviceFound flag, the devices list and the handler with its task. Connecting stores the chosen
 * device in App's static fields and navigates to the onboarding fragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.callbacks4.DispatchRunnable;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.adapters.BluetoothDeviceListAdapter;
import com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.StillCantFindChargerActivity;

import ui.connection.ConnectionViewModel;

import app.dorreza.BleScanner;
import app.dorreza.DorrezaBleManager;
import app.dorreza.ScannedDevice;

import app.device.CopySsidLongClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import logging.Logger;

import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;

import app.prefs.AppSettings;

import scan.ScanResultListener;

import app.charger.support.DeviceHelper;
import app.charger.support.PowerMonitor;

public class BluetoothDeviceListFragment extends Fragment implements ScanResultListener
{

    public static final int UNUSED_FLAG = 0;
    public BluetoothDeviceListAdapter deviceAdapter;
    public RecyclerView devicesRecyclerView;
    public ConstraintLayout singleDeviceLayout;
    public ConstraintLayout multipleDeviceLayout;
    public ConstraintLayout noChargerFoundLayout;
    public TextView noChargerFoundTitle;
    public Button connectButton;
    public TextView serialNumberText;
    public TextView connectingTopText;
    public TextView headingText;
    public ConstraintLayout loadingLayout;
    public Button notMineButton;
    public WebView webViewBg;
    public TextView loadingTextView;
    /**
     * Holds the last non-empty scan result, since refreshUI replaces it only for non-empty
     * results. The connect button uses its first entry, which is the lone device while the
     * single-device layout shows.
     */
    public List<ScannedDevice> devices = new ArrayList<>();
    /**
     * Created in onCreateView on the main thread, so the no-argument Handler posts the timeout to
     * the main looper, where the task may touch views.
     */
    public Handler timeoutHandler;
    public ScanTimeoutTask scanTimeoutTask;
    /**
     * While set, the timeout task does not show the no-charger view; each new scan clears it.
     */
    public boolean deviceFound = false;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ConnectionViewModel connectionViewModel = new ViewModelProvider(getActivity()).get(ConnectionViewModel.class);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(com.valtalix.ixpandcharger.R.layout.fragment_bluetooth_device_list, container, false);
        ButterKnife.bind(this, rootView);
        loadingLayout = rootView.findViewById(com.valtalix.ixpandcharger.R.id.loadingLayout);
        webViewBg = rootView.findViewById(com.valtalix.ixpandcharger.R.id.webviewBg);
        singleDeviceLayout = rootView.findViewById(com.valtalix.ixpandcharger.R.id.singleDeviceLayout);
        noChargerFoundLayout = rootView.findViewById(com.valtalix.ixpandcharger.R.id.clNoChargerFoundLayout);
        loadingTextView = rootView.findViewById(com.valtalix.ixpandcharger.R.id.loadingTextView);
        DeviceHelper.initSpinnerWebView(webViewBg);
        TextView deviceName = rootView.findViewById(com.valtalix.ixpandcharger.R.id.deviceName);
        serialNumberText = rootView.findViewById(com.valtalix.ixpandcharger.R.id.serialNumber);
        connectButton = rootView.findViewById(com.valtalix.ixpandcharger.R.id.btnConnect);
        notMineButton = rootView.findViewById(com.valtalix.ixpandcharger.R.id.btnNotMine);
        connectingTopText = rootView.findViewById(com.valtalix.ixpandcharger.R.id.tvConnectingTop);
        headingText = rootView.findViewById(com.valtalix.ixpandcharger.R.id.tvHeading);
        noChargerFoundTitle = rootView.findViewById(com.valtalix.ixpandcharger.R.id.tvTitleNoChargerFound);
        // Reads devices at click time, not when the listener is set.
        connectButton.setOnClickListener(v -> connectToDevice(devices.get(0)));

        connectingTopText.setOnLongClickListener(new CopySsidLongClickListener(getActivity()));
        loadingTextView.setOnLongClickListener(new CopySsidLongClickListener(getActivity()));
        headingText.setOnLongClickListener(new CopySsidLongClickListener(getActivity()));
        noChargerFoundTitle.setOnLongClickListener(new CopySsidLongClickListener(getActivity()));
        notMineButton.setOnClickListener(v -> openCustomerSupport());


        multipleDeviceLayout = rootView.findViewById(com.valtalix.ixpandcharger.R.id.multipleDeviceLayout);
        devicesRecyclerView = rootView.findViewById(com.valtalix.ixpandcharger.R.id.rvSLs);

        // The adapter starts empty and holds a back-reference to this fragment. refreshUI replaces
        // its list when several devices are found.
        BluetoothDeviceListAdapter adapter = new BluetoothDeviceListAdapter();
        adapter.devices = new ArrayList<>();
        adapter.host = this;
        adapter.fragment = this;
        deviceAdapter = adapter;
        getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        devicesRecyclerView.setLayoutManager(layoutManager);
        devicesRecyclerView.setAdapter(deviceAdapter);


        // Starts in the searching state, because an empty list shows only the loading layout.
        refreshUI(new ArrayList<>());

        // Show the no-charger-found view if the scan finds nothing in time
        timeoutHandler = new Handler();
        scanTimeoutTask = new ScanTimeoutTask(this);

        // The handler and task must exist before this call, since startScan posts the task.
        startScan();
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        if(timeoutHandler != null)
        {
            // The task holds the fragment and changes its views, so a pending timeout is dropped
            // when the view goes away.
            timeoutHandler.removeCallbacks(scanTimeoutTask);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
    }

    @OnClick
    public void onStillCantFindCharger()
    {
        Intent intent = new Intent(getActivity(), StillCantFindChargerActivity.class);
        DeviceHelper.startActivityNoAnimation(getActivity(), intent);
    }

    @OnClick
    public void onTryAgain()
    {
        // Restarts from the searching state with a fresh spinner and a new scan. startScan clears
        // deviceFound and arms a new timeout.
        DeviceHelper.initSpinnerWebView(webViewBg);
        refreshUI(new ArrayList<>());
        startScan();
    }

    @OnClick
    public void openCustomerSupport()
    {
        Intent intent = new Intent(getActivity(), CustomerSupportActivity.class);
        DeviceHelper.startActivityNoAnimation(getActivity(), intent);
    }

    /**
     * With Bluetooth off, work goes to a DispatchRunnable on a new thread and no timeout is armed.
     * Otherwise deviceFound is cleared and the timeout posted for 1000 * 100 ms, which is 100
     * seconds. The BLE state is then reset and the scanner's listener replaced by this fragment
     * before scanning starts.
     */
    public final void startScan()
    {
        if(!PowerMonitor.isBluetoothEnabled(App.instance.getApplicationContext()))
        {
            new Thread(new DispatchRunnable(14, this)).start();
        }
        else
        {
            deviceFound = false;
            timeoutHandler.postDelayed(scanTimeoutTask, 1000 * 100);
            DorrezaBleManager.getInstance().resetBleState();
            DorrezaBleManager.getInstance();
            BleScanner bleScanner = BleScanner.getInstance();
            bleScanner.listener = this;
            bleScanner.startScan();
        }
    }


    /**
     * A null map is ignored, leaving the UI as it was. Values are copied in map order. For
     * example, a result with one device cancels the timeout and shows the single layout. A later
     * empty result re-arms 100 seconds and shows the loading layout, and if nothing arrives by
     * then the no-charger layout appears.
     */
    @Override
    public final void onScanResults(LinkedHashMap<String, ScannedDevice> mScanResults)
    {
        Logger.logger.log("BluetoothDeviceListFragment: mScanResults = %s", mScanResults);
        if(mScanResults != null)
        {
            ArrayList<ScannedDevice> scannedDevices = new ArrayList<>(mScanResults.values());
            // The timeout is cancelled on a non-empty result and started again when the results
            // become empty after a device was found.
            if(!scannedDevices.isEmpty())
            {
                deviceFound = true;
                if(timeoutHandler != null)
                {
                    timeoutHandler.removeCallbacks(scanTimeoutTask);
                }
            }
            else if(deviceFound && timeoutHandler != null)
            {
                deviceFound = false;
                timeoutHandler.postDelayed(scanTimeoutTask, 1000 * 100);
            }
            refreshUI(scannedDevices);
        }
    }

    /**
     * Without Bluetooth connect permission, the host handles it through handleBleTimeout; it must
     * then be a DiscoveryActivity or the cast throws. With permission, the BLE state is reset and
     * the device goes into App.bluetoothDevice. Its RSSI goes into lastChargingStatus and the
     * listed device count into lastPowerStatus. The configuration attempt is then counted the same
     * way as backup attempts (over-all 4 gives session 4 and over-all 5), and ONBOARDING_STARTED
     * is reported before navigating.
     */
    @SuppressLint("MissingPermission")
    public final void connectToDevice(ScannedDevice scannedDevice)
    {
        FragmentActivity activity = getActivity();
        if(DeviceHelper.hasBluetoothConnectPermission(activity))
        {
            Logger.logger.log("connectToBleDevice Device = %s", scannedDevice.device.getName());
            DorrezaBleManager.getInstance().resetBleState();
            App.bluetoothDevice = scannedDevice.device;
            App.lastChargingStatus = scannedDevice.rssi;
            App.lastPowerStatus = devices.size();
            int retryCount = AppSettings.getPrefs().getInt("KEY_CHARGER_CONFIGURATION_RETRY_COUNT_OVER_ALL", 0);
            SharedPreferences.Editor editor = AppSettings.getPrefs().edit();
            editor.putInt("KEY_CHARGER_CONFIGURATION_RETRY_COUNT_CURRENT_SESSION", retryCount);
            editor.apply();

            retryCount++;
            SharedPreferences.Editor finalRetryCount = AppSettings.getPrefs().edit();
            finalRetryCount.putInt("KEY_CHARGER_CONFIGURATION_RETRY_COUNT_OVER_ALL", retryCount);
            finalRetryCount.apply();
            AnalyticsReporter.reportSuccess(AnalyticsEvents.AnalyticsCategory.ONBOARDING, AnalyticsEvents.AnalyticsEvent.ONBOARDING_STARTED, "Onboarding started");
            Logger.logger.log("goToOnboardingFragment");


            // The third argument is the pop-up-to destination. The back stack is popped to this
            // list fragment, which stays because the inclusive flag is false, and the -1 values
            // set no transition animations.
            final NavOptions navigationOptions = new NavOptions(false, false,
                    com.valtalix.ixpandcharger.R.id.bluetooth_device_list_fragment, false, false, -1, -1, -1, -1);

            try
            {
                // navigate throws IllegalArgumentException when the onboarding destination can't
                // be reached from the current one. The trace is printed and the user stays on this
                // screen.
                NavControllerFinder.find(getActivity(), com.valtalix.ixpandcharger.R.id.discovery_parent_fragment)
                        .navigate(com.valtalix.ixpandcharger.R.id.onboarding_fragment, null, navigationOptions);

            }
            catch(IllegalArgumentException e)
            {
                e.printStackTrace();
            }

        }
        else
        {
            DiscoveryActivity discoveryActivity = (DiscoveryActivity) activity;
            discoveryActivity.handleBleTimeout();
        }
    }


    /**
     * Does nothing once the host is gone or finishing. Without Bluetooth connect permission, it
     * posts androidx.activity.d_2 with the activity to the main thread and leaves the layouts
     * alone. Otherwise the result size picks the layout: 0 shows the searching text, 1 shows that
     * device's name with the connect button, and 2 or more go to the adapter's list. Each case
     * hides the other layouts.
     */
    public final void refreshUI(ArrayList<ScannedDevice> mScanResults)
    {
        Logger.logger.log("refreshUI: devices = %s", mScanResults);
        FragmentActivity activity = getActivity();
        // If Activity is not null and is alive
        if(activity != null && !activity.isFinishing())
        {
            if(!DeviceHelper.hasBluetoothConnectPermission(activity))
            {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new androidx.activity.d_2(17, activity));
            }
            else
            {
                if(mScanResults.size() > 0)
                {
                    final String[] discoveredDeviceName = new String[1];

                    boolean isSingle = false;
                    this.devices = mScanResults;



                    if(mScanResults.size() == 1)
                    {
                        ScannedDevice scannedDevice = mScanResults.get(0);
                        discoveredDeviceName[0] = scannedDevice.device.getName();
                        isSingle = true;
                    }


                    if(isSingle)
                    {
                        multipleDeviceLayout.setVisibility(View.GONE);
                        noChargerFoundLayout.setVisibility(View.GONE);


                        serialNumberText.setText(discoveredDeviceName[0]);
                        singleDeviceLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        singleDeviceLayout.setVisibility(View.GONE);
                        noChargerFoundLayout.setVisibility(View.GONE);

                        // The adapter gets the same list object as devices, and
                        // notifyDataSetChanged redraws every row.
                        deviceAdapter.devices = mScanResults;
                        deviceAdapter.notifyDataSetChanged();
                        multipleDeviceLayout.setVisibility(View.VISIBLE);
                    }
                    loadingLayout.setVisibility(View.GONE);
                }
                else
                {
                    // The no-charger layout is hidden here too, so an empty result arriving after
                    // the timeout fired brings back the searching view.
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingTextView.setText(activity.getString(com.valtalix.ixpandcharger.R.string.searching_for_your_charger));
                    singleDeviceLayout.setVisibility(View.GONE);
                    multipleDeviceLayout.setVisibility(View.GONE);
                    noChargerFoundLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    // Shows the no-charger-found view when the scan timed out without any device
    public static final class ScanTimeoutTask implements Runnable
    {
        private final BluetoothDeviceListFragment fragment;

        ScanTimeoutTask(final BluetoothDeviceListFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public final void run()
        {
            // A device found after the task was posted but before it runs keeps the current
            // layout.
            if(!fragment.deviceFound)
            {
                fragment.singleDeviceLayout.setVisibility(View.GONE);
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.multipleDeviceLayout.setVisibility(View.GONE);
                fragment.noChargerFoundLayout.setVisibility(View.VISIBLE);
            }
        }
    }




}

/*
 * A short-lived foreground service that makes sure Bluetooth is on, starts the BLE scanner and
 * then stops itself. On Android O and later, it posts a foreground notification first and checks
 * the connect permission. If the adapter is already on, it starts BleScanner at once. Otherwise it
 * registers stateReceiver for adapter state changes and asks the adapter to enable; the receiver
 * starts scanning once the state reaches ON. Below O, onStartCommand does nothing but return.
 */
package com.valtalix.ixpandcharger.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import compat.JobStatusCompat;

import androidx.core.app.NotificationCompat;

import channels.NotificationChannelBuilder;
import channels.NotificationChannelHelper;

import app.charger.support.DeviceHelper;

import app.dorreza.BleScanner;

import logging.Logger;

public class BeaconScanServiceOreo extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the foreground notification posted in onStartCommand.
        stopForeground(true);
        // The receiver may already have been unregistered by its own onReceive, or never
        // registered if Bluetooth was on, so the IllegalArgumentException is expected here.
        try {
            unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver was not registered or has already unregistered itself.
        }
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.tree.debug("onStartCommand");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // The channel is created before startForeground because, from Android O on, a
            // notification must be posted to an existing channel.
            NotificationChannel channel = NotificationChannelBuilder.create();
            NotificationChannelHelper.configure(channel);
            JobStatusCompat.applyChannel(channel);
            NotificationChannelBuilder.finish(channel);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.valtalix.ixpandcharger.NOTIFICATION_BEACON_SCAN_CHANNEL_ID");
            builder.setContentTitle("");
            builder.setContentText("");
            // startForeground is called before any Bluetooth work, so a service started as a
            // foreground service promptly shows its notification.
            startForeground(10008, builder.build());

            if (DeviceHelper.hasBluetoothConnectPermission(this)) {
                BluetoothAdapter bluetoothAdapter = ((BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                if (!bluetoothAdapter.isEnabled()) {
                    // The receiver is registered before enable() is called, so the STATE_ON
                    // broadcast cannot arrive before anyone is listening.
                    IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        JobStatusCompat.registerReceiverCompat(this, stateReceiver, intentFilter);
                    } else {
                        this.registerReceiver(stateReceiver, intentFilter);
                    }

                    // A false return means the enable request was refused outright, so there is no
                    // state change to wait for. A true return leaves the rest to stateReceiver.
                    if (!bluetoothAdapter.enable()) {
                        stopSelf();
                    }
                } else {
                    // With Bluetooth already on, scanning is handed to BleScanner and this service
                    // is no longer needed.
                    BleScanner.getInstance().startBleService(BeaconScanServiceOreo.this);
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not restarted without a new
        // start request.
        return START_NOT_STICKY;
    }

    /**
     * Drives the wait for Bluetooth to come on. Transitional states such as TURNING_ON and
     * TURNING_OFF are ignored, and only the final OFF or ON states act.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.tree.debug("enableBluetooth: receiver  intent.getAction() = " + intent.getAction());
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                Logger.tree.debug("enableBluetooth: receiver  state = " + state);

                // If the adapter falls back to OFF, enabling is retried; the service stops only if
                // that request is refused.
                if (state == BluetoothAdapter.STATE_OFF) {
                    Logger.tree.debug("bluetooth adapter turned off");
                    if (DeviceHelper.hasBluetoothConnectPermission(context)) {
                        if (!BluetoothAdapter.getDefaultAdapter().enable()) {
                            BeaconScanServiceOreo.this.stopSelf();
                        }
                    } else {
                        Logger.tree.debug("bluetooth permission not granted");
                        // Without permission, the receiver is removed and the service stops, since
                        // no further enable request can be made.
                        context.unregisterReceiver(stateReceiver);
                        BeaconScanServiceOreo.this.stopSelf();
                    }
                } else if (state == BluetoothAdapter.STATE_ON) {
                    Logger.tree.debug("bluetooth adapter turned on");
                    // Unregistering before starting the scanner means a later OFF/ON cycle will
                    // not start it a second time.
                    context.unregisterReceiver(stateReceiver);
                    BleScanner.getInstance().startBleService(BeaconScanServiceOreo.this);
                    BeaconScanServiceOreo.this.stopSelf();
                }
            }
        }
    };
}

/*
 * Runnable that fills the connection error card of a SecuringBackUpActivity with texts picked by
 * connection type. Each run reads the card's child views again and points the change-Wi-Fi button
 * at a ChargerConnectClickListener built from this updater and the type. It then sets messages for
 * a Wi-Fi style link (OS3 or WIFI) or a Bluetooth one (BLE).
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import app.callbacks.BatteryUtils;

public final class ConnectionErrorUpdater implements Runnable
{
    public final SecuringBackUpActivity activity;
    public final String connectionType;

    public ConnectionErrorUpdater(SecuringBackUpActivity activity, String connectionType)
    {
        this.activity = activity;
        this.connectionType = connectionType;
    }

    @Override
    public void run()
    {
        String connectionTypeStr = connectionType;
        // Nothing changes when the card is not bound or the type is null or empty, so the card
        // stays as it was.
        if (activity.connectingChargerCard != null && !TextUtils.isEmpty(connectionTypeStr))
        {
            activity.connectingChargerCard.setVisibility(View.VISIBLE);
            activity.connectingChargerCard.findViewById(R.id.relativelayout_parent).setVisibility(View.VISIBLE);
            TextView connectYourDeviceTextView = activity.connectingChargerCard.findViewById(R.id.tvMessage);
            TextView changeWifi = activity.connectingChargerCard.findViewById(R.id.tvChangeWiFi);
            TextView deviceOffline = activity.connectingChargerCard.findViewById(R.id.tvDeviceOffline);
            changeWifi.setOnClickListener(new ChargerConnectClickListener(this, connectionTypeStr));
            switch (connectionTypeStr)
            {
                case "OS3":
                case "WIFI":
                    connectYourDeviceTextView.setText(activity.getResources().getString(R.string.phone_connection_error));
                    changeWifi.setText(activity.getString(R.string.go_to_settings));
                    // The status line depends on charging: plugged in gives the
                    // unable-to-start-backup text, while on battery it asks the user to connect to
                    // a network.
                    if (BatteryUtils.isPowerPlugged(App.instance.getApplicationContext()))
                    {
                        deviceOffline.setText(App.instance.getApplicationContext().getString(R.string.str_unable_to_start_backup));
                    }
                    else
                    {
                        deviceOffline.setText(App.instance.getApplicationContext().getString(R.string.connect_to_network));
                    }
                    break;
                case "BLE":
                    connectYourDeviceTextView.setText(activity.getResources().getString(R.string.bluetooth_connection_error));
                    // For BLE the button reads try again, and the status line keeps whatever text
                    // it had before.
                    changeWifi.setText(activity.getString(R.string.str_try_again));
                    break;
                // Any other type still makes the card visible, because that happens before the
                // switch, but keeps the card's previous texts.
                default:
                    break;
            }
        }
    }
}

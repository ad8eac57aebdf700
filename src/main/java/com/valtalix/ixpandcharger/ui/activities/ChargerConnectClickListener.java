/*
 * Handles a tap on a connection-error action in SecuringBackUpActivity, using the connection type
 * string stored with the listener. OS3 and WIFI open the manual Wi-Fi connection screen before
 * resetting the connection views and hiding the connecting card; BLE only resets and hides, and
 * any other type does nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.view.View;

import app.charger.support.DeviceHelper;

public final class ChargerConnectClickListener implements View.OnClickListener {
    public final ConnectionErrorUpdater owner;
    public final String type;

    public ChargerConnectClickListener(ConnectionErrorUpdater connectionErrorUpdater, String str) {
        this.owner = connectionErrorUpdater;
        this.type = str;
    }

    @Override
    public final void onClick(View view) {
        String type = this.type;
        boolean isWifiType = type.equals("OS3");
        SecuringBackUpActivity activity = this.owner.activity;
        if (!isWifiType && !type.equals("WIFI")) {
            if (type.equals("BLE")) {
                activity.resetConnectionViews();
                activity.connectingChargerCard.setVisibility(View.GONE);
            }
        } else {
            DeviceHelper.startActivity(activity, new Intent(activity, ManualWiFiConnectionActivity.class));
            activity.resetConnectionViews();
            activity.connectingChargerCard.setVisibility(View.GONE);
        }
    }
}

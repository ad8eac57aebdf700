/*
 * Fills the BLE error screen of a DiscoveryActivity, choosing the admin or the secondary-user
 * layout. An admin is a user whose role is admin and who has a non-empty admin PIN; only that
 * layout shows the PIN, formatted as HTML. Both layouts share one adapter built from the same
 * error-point string array, attached only to the list in the layout that is shown.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

import com.valtalix.ixpandcharger.R;

public final class BleErrorUiRunnable implements Runnable {
    public final DiscoveryActivity activity;

    public BleErrorUiRunnable(DiscoveryActivity discoveryActivity) {
        this.activity = discoveryActivity;
    }

    @Override
    public final void run() {
        DeviceHelper.currentTimeSeconds();
        int i = DiscoveryActivity.DEFAULT_POSITION;
        DiscoveryActivity activity = this.activity;
        // Both conditions are needed: an admin role without a saved PIN gets the secondary-user
        // layout.
        boolean isAdminUser = AppSettings.getUserRole().equals("admin") && !TextUtils.isEmpty(AppSettings.getAdminPin());
        // The normal content is hidden first so that only one of the two error layouts is on
        // screen.
        activity.clContainerLayout.setVisibility(View.GONE);
        if (isAdminUser) {
            activity.subTitleTextAdminPin.setText(Html.fromHtml(activity.getString(R.string.str_ble_failed_pin_desc, AppSettings.getAdminPin())));
            activity.clBleErrrorLayout.setVisibility(View.GONE);
            activity.clBleErrrorLayoutAdmin.setVisibility(View.VISIBLE);
        } else {
            activity.clBleErrrorLayoutAdmin.setVisibility(View.GONE);
            activity.clBleErrrorLayout.setVisibility(View.VISIBLE);
        }
        String[] bleErrsArray = activity.getResources().getStringArray(R.array.ble_error_desc_points);
        DiscoveryActivity.ErrorPointsAdapter errorPointsAdapter = new DiscoveryActivity.ErrorPointsAdapter();
        errorPointsAdapter.errorPoints = bleErrsArray;
        activity.errorPointsAdapter = errorPointsAdapter;
        if (isAdminUser) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, without reversed layout.
            activity.rvAdminUser.setLayoutManager(new LinearLayoutManager(activity, 1, false));
            activity.rvAdminUser.setAdapter(activity.errorPointsAdapter);
            return;
        }
        activity.rvSecondaryUser.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        activity.rvSecondaryUser.setAdapter(activity.errorPointsAdapter);
    }
}

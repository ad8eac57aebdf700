/*
 * Shows the permission layout through data binding. Leaving by either the toolbar home item or the
 * back key clears the permission-in-progress flag in AppSettings and closes the activity through
 * DeviceHelper.finishWithoutAnimation.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import base.BaseActivity;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import app.ui.binding.BaseBinding2;

import app.prefs.AppSettings;

import app.charger.support.DeviceHelper;

public class PermissionActivity extends BaseActivity {
    public PermissionCallback callback;

    public interface PermissionCallback {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item routes through onBackPressed so the flag reset applies to both exits; the
        // superclass call still runs afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        AppSettings.setPermissionInProgress(false);
        if (this.callback != null) {
            this.callback.getClass();
        }
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBinding2 binding = (BaseBinding2) DataBindingUtil.setContentView(this, R.layout.activity_permission);
    }
}

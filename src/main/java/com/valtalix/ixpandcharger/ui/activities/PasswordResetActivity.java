/*
 * Shows the reset-password layout and wires its action button and back image to shared click
 * listeners, each built with a code and this activity. Pressing back runs the default handling
 * first, then DeviceHelper.finishWithoutAnimation.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import base.BaseActivity;

import clicks.OnClickListener;

import com.valtalix.ixpandcharger.R;

import app.callbacks2.DispatchingClickListener;

import app.charger.support.DeviceHelper;

public class PasswordResetActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_password);
        findViewById(R.id.btnAct).setOnClickListener(new DispatchingClickListener(8, this));
        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener(9, this));
    }
}

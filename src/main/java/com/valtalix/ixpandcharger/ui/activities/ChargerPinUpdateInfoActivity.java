/*
 * Shows an information screen whose single button is handled by an app.ui.interaction
 * ActionClickListener built with code 2; the binding is kept only as a local.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import app.ui.binding.SingleButtonBase;
import app.ui.interaction.ActionClickListener;
import com.valtalix.ixpandcharger.R;
import base.BaseActivity;
import androidx.databinding.DataBindingUtil;

public class ChargerPinUpdateInfoActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SingleButtonBase binding = DataBindingUtil.setContentView(this, R.layout.activity_charger_pin_update_info);
        binding.actionButton.setOnClickListener(new ActionClickListener(2, this));
    }
}

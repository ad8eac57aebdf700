/*
 * Account setup screen with three buttons and a back image; which buttons are visible depends on
 * stored state.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import app.ui.binding.ThreeButtonImageBinding;

import app.backup2.MapperEntry;

import app.prefs.AppSettings;

import app.charger.support.DeviceHelper;

import app.callbacks2.ClickHandler;

import app.ui.interaction.ActionClickListener;

public class SetupAccountActivity extends androidx.appcompat.app.AppCompatActivity
{
    public static final int NONE_CODE = 0;
    public ThreeButtonImageBinding binding;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        timber.log.Timber.Forest.d("onCreate");
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setup_account);

        // After setup is complete the third button is hidden, so it is offered only before then.
        if (AppSettings.isSetupComplete())
        {
            binding.thirdButton.setVisibility(View.GONE);
        }
        MapperEntry mapperEntry = AppSettings.getMapperEntry();
        // The first button needs a mapper entry that reports secure; a missing entry hides it too.
        if (mapperEntry == null || !mapperEntry.isSecure())
        {
            binding.firstButton.setVisibility(View.GONE);
        }

        // Listeners are set even on hidden buttons, but GONE views cannot be tapped, so those
        // listeners stay inert.
        binding.thirdButton.setOnClickListener(new ClickHandler(6, this));
        binding.secondButton.setOnClickListener(new com.google.android.material.datepicker.r_2(10, this));
        binding.firstButton.setOnClickListener(new ActionClickListener(7, this));
        // The back image goes through onBackPressed, which finishes without animation.
        binding.imageView.setOnClickListener(view -> onBackPressed());
    }
}

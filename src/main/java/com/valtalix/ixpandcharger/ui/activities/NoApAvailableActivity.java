/*
 * An error screen that picks its layout variant from the stored user name and reports the user's
 * choice as the activity result. The four buttons get listener objects built with this activity.
 * finishWithResult sets the result and closes without animation.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import app.callbacks2.ActionClickListener;
import app.callbacks2.ClickHandler;
import app.callbacks2.DispatchingClickListener;
import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import app.ui.binding.ConnectErrorBinding;
import base.BaseActivity;

/**
 * Shown, for a result, when the charger finds no Wi-Fi access point. Retry ends the screen with
 * RESULT_OK, "connect to charger Wi-Fi" with RESULT_CANCELED. The admin user gets the admin
 * variant of the error layout.
 */
public class NoApAvailableActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;
    public ConnectErrorBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_no_ap_available);
        // The literal is compared first, so a null user name gives false instead of throwing.
        boolean isAdmin = "admin".equals(AppSettings.getUserName());
        // Exactly one of the two layouts is ever visible.
        binding.firstLayout.setVisibility(isAdmin ? View.GONE : View.VISIBLE);
        binding.secondLayout.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        // Third and fourth are the two retry buttons, first and second the two connect buttons.
        binding.thirdButton.setOnClickListener(new ActionClickListener(5, this));
        binding.fourthButton.setOnClickListener(new DispatchingClickListener(7, this));
        binding.firstButton.setOnClickListener(new ClickHandler(3, this));
        binding.secondButton.setOnClickListener(new ClickHandler(3, this));
    }

    public final void finishWithResult(boolean retry) {
        // true becomes RESULT_OK (-1) and false becomes RESULT_CANCELED (0). Leaving with back
        // also yields RESULT_CANCELED, because no result has been set.
        setResult(retry ? RESULT_OK : RESULT_CANCELED);
        DeviceHelper.finishWithoutAnimation(this);
    }
}

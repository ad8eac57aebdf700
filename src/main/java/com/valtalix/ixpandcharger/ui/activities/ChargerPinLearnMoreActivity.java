/*
 * Explains the generated charger PIN: the title shows an HTML-formatted string with the stored
 * password inserted, and the action button is handled by a DispatchingClickListener with code 1.
 * Back and the toolbar's up arrow both finish without an animation.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import app.callbacks2.DispatchingClickListener;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;
import app.ui.binding.ToolbarPinBindingBase;
import com.valtalix.ixpandcharger.R;
import base.BaseActivity;
import androidx.databinding.DataBindingUtil;

import java.util.Objects;

public class ChargerPinLearnMoreActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    public ToolbarPinBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charger_pin_learn_more);
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // The password is inserted into the resource string before Html.fromHtml parses it, so any
        // markup in the resource is rendered.
        binding.titleView.setText(Html.fromHtml(getResources().getString(R.string.str_pin_generated_desc, AppSettings.getPassword())));

        binding.actionButton.setOnClickListener(new DispatchingClickListener(1, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow takes the same path as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the activity finishes without a transition
        // animation.
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }
}

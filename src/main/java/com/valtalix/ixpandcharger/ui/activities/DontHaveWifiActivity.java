/*
 * Shows a screen for users without Wi-Fi: one button and a toolbar back arrow. The button's clicks
 * go to an ActionClickListener built with code 3 and this activity. Back, from the arrow or the
 * system key, runs the default handling and then DeviceHelper.finishWithoutAnimation.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import app.charger.support.DeviceHelper;
import androidx.appcompat.app.ActionBar;
import base.BaseActivity;
import app.ui.binding.ButtonToolbarBinding;
import app.ui.interaction.ActionClickListener;
import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import java.util.Objects;

public class DontHaveWifiActivity extends BaseActivity {
  public static final int DEFAULT_VALUE = 0;
  public ButtonToolbarBinding binding;


  public void onBackPressed() {
    super.onBackPressed();
    DeviceHelper.finishWithoutAnimation(this);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = (ButtonToolbarBinding) DataBindingUtil.setContentView(this, R.layout.activity_dont_have_wifi);
    setSupportActionBar(binding.toolbar);
    ActionBar supportActionBar = getSupportActionBar();
    // Fails at once with a NullPointerException if no action bar was set. Without it, the failure
    // would come on a later call.
    Objects.requireNonNull(supportActionBar);
    supportActionBar.setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    binding.button.setOnClickListener(new ActionClickListener(3, this));
  }

  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // The home arrow goes through the same path as the system back key.
    if (menuItem.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(menuItem);
  }
}

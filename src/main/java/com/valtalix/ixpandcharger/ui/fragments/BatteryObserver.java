/*
 * Updates the fragment's battery widgets or its warning view from LiveData changes, and the
 * constructor's type chooses the branch. Type 0 reads the current level from BatteryUtils on each
 * change, then picks the green or purple bar, the icon and the label from the charging flag and
 * that level. Any other type reveals the warning view.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import androidx.lifecycle.Observer;

import app.callbacks.BatteryUtils;

import com.valtalix.ixpandcharger.R;

public final class BatteryObserver implements Observer {

  public final ActivitiesFragment fragment;
  public final int type;

  public BatteryObserver(final ActivitiesFragment activitiesFragment, final int type) {
    this.type = type;
    this.fragment = activitiesFragment;
  }

  @Override
  public void onChanged(Object o) {
    switch (type) {
      case 0:
        // The value must be a non-null Boolean, as it is unboxed below.
        Boolean isBatteryCharging = (Boolean) o;
        int batteryLevel = BatteryUtils.getCurrentBatteryLevel(fragment.getActivity());
        if (isBatteryCharging) {
          fragment.greenProgressBar.setVisibility(View.VISIBLE);
          fragment.ivBatteryImage.setImageResource(R.drawable.battery_charging);
          fragment.purpleProgressBar.setVisibility(View.GONE);
          fragment.greenProgressBar.setProgress(batteryLevel);
          fragment.tvChargeLeft.setText(fragment.getString(R.string.str_charging));
        } else {
          // When not charging, a level of 100 or more keeps the green bar and charging icon but
          // still shows the charged label; a level of 80, for example, switches to the purple bar.
          if (batteryLevel >= 100) {
            fragment.greenProgressBar.setVisibility(View.VISIBLE);
            fragment.ivBatteryImage.setImageResource(R.drawable.battery_charging);
            fragment.purpleProgressBar.setVisibility(View.GONE);
            fragment.greenProgressBar.setProgress(batteryLevel);
          } else {
            fragment.purpleProgressBar.setVisibility(View.VISIBLE);
            fragment.ivBatteryImage.setImageResource(R.drawable.battery_charged);
            fragment.greenProgressBar.setVisibility(View.GONE);
            fragment.purpleProgressBar.setProgress(batteryLevel);
          }
          fragment.tvChargeLeft.setText(fragment.getString(R.string.str_charged));
        }
        // Shows the level read above, so 57 gives 57%.
        fragment.tvBatteryTimePercent.setText(batteryLevel + "%");
        break;
      default:
        Boolean previousResumeStatus = (Boolean) o;
        View view = fragment.warningView;
        if (view != null) {
          view.setVisibility(View.VISIBLE);
        }
        break;
    }
  }
}

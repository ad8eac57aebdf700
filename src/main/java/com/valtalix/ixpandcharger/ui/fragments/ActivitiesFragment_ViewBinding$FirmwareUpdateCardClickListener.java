/*
 * Click listener for imageview_firmware_update_status. Each doClick ignores the view and calls
 * onFirmewareUpdateCardClick on the ActivitiesFragment held in __target.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

public final class ActivitiesFragment_ViewBinding$FirmwareUpdateCardClickListener extends viewbinding.ClickListener {
  public final ActivitiesFragment __target;

  public ActivitiesFragment_ViewBinding$FirmwareUpdateCardClickListener(ActivitiesFragment target) {
    this.__target = target;
  }

  @Override
  public final void doClick(View view) {
    __target.onFirmewareUpdateCardClick();
  }
}

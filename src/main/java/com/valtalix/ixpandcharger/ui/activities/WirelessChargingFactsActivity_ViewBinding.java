/*
 * Binds WirelessChargingFactsActivity's toolbar: the required view with ID toolbar in source is
 * cast to Toolbar and stored in mToolbar, and unbind does nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class WirelessChargingFactsActivity_ViewBinding implements Unbinder {
  public WirelessChargingFactsActivity_ViewBinding(WirelessChargingFactsActivity activity, View source) {
      View view;
      view = ButterKnifeUtils.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'");
      activity.mToolbar = ButterKnifeUtils.castView(view, R.id.toolbar, "field \'mToolbar\'", Toolbar.class);
  }

  public void unbind() {

  }
}

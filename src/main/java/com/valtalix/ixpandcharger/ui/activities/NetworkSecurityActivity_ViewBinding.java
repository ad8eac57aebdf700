/*
 * Connects a NetworkSecurityActivity to its inflated layout. It looks up the three security-option
 * image views and the toolbar by id and assigns them to the activity's fields. It then gives each
 * security option row its own click listener, so that tapping a row calls the matching activity
 * method. Each requireView call carries a text naming the field or method being bound.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import static viewbinding.ButterKnifeUtils.requireView;
import static viewbinding.ButterKnifeUtils.requireViewAs;
import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class NetworkSecurityActivity_ViewBinding implements Unbinder {
  public NetworkSecurityActivity_ViewBinding(NetworkSecurityActivity activity, View view) {
    // The id and the description text go to both requireView and requireViewAs, so both lookups of
    // a field refer to the same entry.
    activity.mNoneSecurityImageView = requireViewAs(requireView(view, R.id.imageview_security_none, "field 'mNoneSecurityImageView'"), R.id.imageview_security_none, "field 'mNoneSecurityImageView'", ImageView.class);
    activity.mSecurityWpaImageView = requireViewAs(requireView(view, R.id.imageview_security_wpa, "field 'mSecurityWpaImageView'"), R.id.imageview_security_wpa, "field 'mSecurityWpaImageView'", ImageView.class);
    activity.mSecurityWpa2ImageView = requireViewAs(requireView(view, R.id.imageview_security_wpa2, "field 'mSecurityWpa2ImageView'"), R.id.imageview_security_wpa2, "field 'mSecurityWpa2ImageView'", ImageView.class);
    activity.toolbar = requireViewAs(requireView(view, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The clicks go to the row layouts, not to the image views. Each row gets its own listener
    // object that holds the activity.
    requireView(view, R.id.constraintlayout_security_none, "method 'onClickNone'").setOnClickListener(new NoneClickListener(activity));
    requireView(view, R.id.constraintlayout_security_wpa, "method 'onClickWpa'").setOnClickListener(new WpaClickListener(activity));
    requireView(view, R.id.constraintlayout_security_wpa2, "method 'onClickWpa2'").setOnClickListener(new Wpa2ClickListener(activity));
  }

  /**
   * Nothing is cleared here, so the fields and listeners set in the constructor stay in place.
   */
  @Override
  public void unbind() {
  }
}

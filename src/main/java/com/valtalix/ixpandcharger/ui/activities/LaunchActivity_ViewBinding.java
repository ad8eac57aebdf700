/*
 * Fills LaunchActivity's three view fields from the inflated layout, each found by id and cast to
 * its widget type, and makes btn_continue call onClickContinue through a debounced listener; a
 * missing id or wrong type throws during binding.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    View view;
    target.btn_continue = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btn_continue' and method 'onClickContinue'"), R.id.btn_continue, "field 'btn_continue'", Button.class);
    view.setOnClickListener(new ContinueClickListener(target));
    target.tvWelcome = Utils.castView(view = Utils.findRequiredView(source, R.id.tvWelcome, "field 'tvWelcome'"), R.id.tvWelcome, "field 'tvWelcome'", TextView.class);
    target.tvPrivacy = Utils.castView(view = Utils.findRequiredView(source, R.id.tvPrivacy, "field 'tvPrivacy'"), R.id.tvPrivacy, "field 'tvPrivacy'", TextView.class);
  }

  /**
   * unbind has an empty body, so the fields and the listener stay set.
   */
  @Override
  public void unbind() {
  }
}

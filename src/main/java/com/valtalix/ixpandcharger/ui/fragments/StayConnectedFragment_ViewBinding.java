/*
 * Binds the stay-connected fragment's top text view and hooks its continue button. Both views are
 * required, so a layout missing either one throws during binding.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class StayConnectedFragment_ViewBinding implements Unbinder {
  public StayConnectedFragment_ViewBinding(StayConnectedFragment target, View source) {
    target.tvConnectingTop = Utils.castView(Utils.findRequiredView(source, R.id.tvConnectingTop, "field 'tvConnectingTop'"), R.id.tvConnectingTop, "field 'tvConnectingTop'", TextView.class);
    // The btnAct view only receives the listener that calls onContinue and is not stored in any
    // field.
    Utils.findRequiredView(source, R.id.btnAct, "method 'onContinue'").setOnClickListener(new StayConnectedFragment_ViewBinding$a(target));
  }

  @Override
  public void unbind() {
  }
}

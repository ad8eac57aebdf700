/*
 * Binds tvProgress of VerifyPreviousBackedUpContentActivity: it finds the required view with ID
 * tvProgress in source and stores it, cast to TextView, in the activity's field.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.TextView;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class VerifyPreviousBackedUpContentActivity_ViewBinding implements Unbinder {
  public VerifyPreviousBackedUpContentActivity_ViewBinding(VerifyPreviousBackedUpContentActivity activity, View source) {
      View view;
      view = ButterKnifeUtils.findRequiredView(source, R.id.tvProgress, "field \'tvProgress\'");
      activity.tvProgress = ButterKnifeUtils.castView(view, R.id.tvProgress, "field \'tvProgress\'", TextView.class);

  }

  public void unbind() {
  }
}

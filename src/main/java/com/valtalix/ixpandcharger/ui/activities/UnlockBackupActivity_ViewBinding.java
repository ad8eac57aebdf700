/*
 * Wires UnlockBackupActivity's views: it looks up the continue button and the back image in source
 * by ID, stores them in the activity's fields and attaches a click listener to each.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class UnlockBackupActivity_ViewBinding implements Unbinder {
  public UnlockBackupActivity_ViewBinding(UnlockBackupActivity activity, View source) {
      View view;
      // The description names the field and click method this view serves, passed to the lookup
      // along with the ID.
      view = ButterKnifeUtils.findRequiredView(source, R.id.btnAct, "field \'btnContinue\' and method \'onBtnContinueClick\'");
      activity.btnContinue = ButterKnifeUtils.castView(view, R.id.btnAct, "field \'btnContinue\'", Button.class);
      // The listener goes on the same view object that was stored in btnContinue.
      view.setOnClickListener(new UnlockBackupActivity_ViewBinding$ContinueClickListener(activity));
      view = ButterKnifeUtils.findRequiredView(source, R.id.ivBack, "field \'ivBack\' and method \'onBackClick\'");
      activity.ivBack = ButterKnifeUtils.castView(view, R.id.ivBack, "field \'ivBack\'", ImageView.class);
      view.setOnClickListener(new UnlockBackupActivity_ViewBinding$BackClickListener(activity));
  }

  public void unbind() {

  }
}

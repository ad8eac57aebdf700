/*
 * Connects the erase button to onEraseAllClick and the OTP error close button to
 * hideOtpErrorLayout on an EraseAllDataActivity. No fields are bound, because that activity reads
 * its views through its data binding. unbind does nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ButterKnifeUtils;
import viewbinding.ClickListener;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class EraseAllDataActivity_ViewBinding implements Unbinder {
  public EraseAllDataActivity_ViewBinding(EraseAllDataActivity target, View source) {
    View.OnClickListener onClickListener1;
    onClickListener1 = new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onEraseAllClick();
      }
    };
    View.OnClickListener onClickListener0;
    onClickListener0 = new ClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.hideOtpErrorLayout();
      }
    };
    // The erase click and the close click each go to their own method. Both views must be present
    // in the source view.
    ButterKnifeUtils.findRequiredView(source, R.id.rlEraseAllButton, "method 'onEraseAllClick'").setOnClickListener(onClickListener1);
    ButterKnifeUtils.findRequiredView(source, R.id.otpErrorBtnClose, "method 'hideOtpErrorLayout'").setOnClickListener(onClickListener0);
  }

  @Override
  public void unbind() {
  }
}

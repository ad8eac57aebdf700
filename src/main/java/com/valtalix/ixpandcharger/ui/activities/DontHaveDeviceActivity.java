/*
 * Shows a screen for users without a device: a description text, a button and a toolbar back
 * arrow. The "here" part of the description is made tappable through ShopLinkSpan, which opens a
 * shop page with a VIEW intent. The toolbar arrow goes through onBackPressed, which passes the
 * activity to DeviceHelper.finishWithoutAnimation after the default back handling. The button's
 * clicks go to a listener built with this activity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.charger.support.DeviceHelper;
import base.BaseActivity;
import app.ui.binding.CloseToolbarBinding;
import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

public class DontHaveDeviceActivity extends BaseActivity {
  /**
   * The value 0 serves two uses here. It is a fully transparent highlight colour, and as a Toast
   * duration it equals Toast.LENGTH_SHORT.
   */
  public static final int DEFAULT_VALUE = 0;
  public CloseToolbarBinding binding;

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    DeviceHelper.finishWithoutAnimation(this);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.binding = (CloseToolbarBinding) DataBindingUtil.setContentView(this, R.layout.activity_dont_have_device);
    setSupportActionBar(this.binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    // The span covers the first place where str_here appears in the description. For example, "Get
    // one here." with "here" gives a span from 8 to 12. The description must contain str_here, or
    // indexOf returns -1 and setSpan rejects the range.
    final SpannableString spannableString = new SpannableString(getResources().getString(R.string.dont_have_a_device_desc));
    final ShopLinkSpan shopLinkSpan = new ShopLinkSpan();
    final int indexOf = getResources().getString(R.string.dont_have_a_device_desc).indexOf(getResources().getString(R.string.str_here));
    final String dontHaveADeviceDesc = getResources().getString(R.string.dont_have_a_device_desc);
    final String strHere = getResources().getString(R.string.str_here);
    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the span does not
    // join it.
    spannableString.setSpan(shopLinkSpan, indexOf, strHere.length() + dontHaveADeviceDesc.indexOf(strHere), 33);
    this.binding.title.setText(spannableString);
    // Without LinkMovementMethod, taps on the text never reach the ClickableSpan.
    this.binding.title.setMovementMethod(LinkMovementMethod.getInstance());
    // A transparent highlight hides the colour flash that would otherwise cover the link while it
    // is pressed.
    this.binding.title.setHighlightColor(DEFAULT_VALUE);
    this.binding.button.setOnClickListener(new com.google.android.material.datepicker.r_2(4, this));
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    // The toolbar home arrow behaves the same as the system back key.
    if (menuItem.getItemId() == android.R.id.home) onBackPressed();
    return super.onOptionsItemSelected(menuItem);
  }

  /* Opens the shop page when the "here" part of the description is tapped. */
  public final class ShopLinkSpan extends ClickableSpan {
    @Override
    public final void onClick(final View view) {
      final DontHaveDeviceActivity dontHaveDeviceActivity = DontHaveDeviceActivity.this;
      try {
        final Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets the viewer start in its own task apart from this activity's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://shop.example/products/portable-drives/wireless-charger-ssd"));
        DeviceHelper.startActivityNoAnimation(dontHaveDeviceActivity, intent);
      } catch (Exception ex) {
        // Any failure to start the activity, such as no app able to open the link, is shown as a
        // short toast with the exception's message.
        Toast.makeText(dontHaveDeviceActivity, ex.getMessage(), DontHaveDeviceActivity.DEFAULT_VALUE).show();
      }
    }

    @Override
    public final void updateDrawState(final TextPaint textPaint) {
      super.updateDrawState(textPaint);
      // The link keeps the default link colour set by super but loses its underline.
      textPaint.setUnderlineText(false);
    }
  }
}

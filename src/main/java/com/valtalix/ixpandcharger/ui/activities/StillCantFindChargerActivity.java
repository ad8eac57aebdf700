/*
 * Shows a message whose lookup phrase is a tappable link to the phone's Bluetooth settings, plus
 * primary and secondary buttons whose listeners are built with this activity. The link is a
 * ClickableSpan placed over the phrase's position within the description string. The inner span
 * class uses the enclosing activity as the context for starting settings.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valtalix.ixpandcharger.R;

import app.charger.support.DeviceHelper;
import app.ui.binding.DialogBindingBase;
import app.callbacks2.DispatchingClickListener;
import listeners.FragmentClickListener;
import base.BaseActivity;
import logging.Logger;
import androidx.databinding.DataBindingUtil;

public class StillCantFindChargerActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public DialogBindingBase binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_still_cant_find_charger);
        DeviceHelper.currentTimeSeconds();

        SpannableString ss1 = new SpannableString(getResources().getString(R.string.still_cant_find_desc));

        BluetoothSettingsSpan clickableSpan = new BluetoothSettingsSpan();
        // The span bounds come from locating the phrase inside the description: if it starts at
        // index 20 and has 9 characters, the span covers 20 up to 29, end exclusive.
        int from = getResources().getString(R.string.still_cant_find_desc).indexOf(getResources().getString(R.string.still_cant_find_charger_lookup));
        int to = getResources().getString(R.string.still_cant_find_desc)
                .indexOf(getResources().getString(R.string.still_cant_find_charger_lookup)) + getResources().getString(R.string.still_cant_find_charger_lookup).length();

        ss1.setSpan(clickableSpan, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.messageView.setText(ss1);
        // LinkMovementMethod lets the span receive taps; the transparent highlight stops the
        // tapped phrase from being tinted.
        binding.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.messageView.setHighlightColor(Color.TRANSPARENT);

        binding.secondaryButton.setOnClickListener(new FragmentClickListener(6, this));

        binding.primaryButton.setOnClickListener(new DispatchingClickListener(12, this));

    }

    /**
     * Non-static so it can use the outer activity as context. On tap it logs, opens Bluetooth
     * settings, and falls back when any exception is thrown; it draws as a link without the
     * underline.
     */
    public final class BluetoothSettingsSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            Context context = StillCantFindChargerActivity.this;
            Object[] args = new Object[0];
            Logger.instance.log("goToPhoneSettings", args);
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                context.startActivity(intent);
            } catch (Exception e) {
                // Fall back to the general settings screen
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // super applies the default link styling, then only the underline is turned off.
            ds.setUnderlineText(false);
        }
    }

}

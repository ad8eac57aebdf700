/*
 * Shows restore information as HTML-formatted text and connects its two buttons to listeners that
 * receive this activity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import base.BaseActivity;

import app.callbacks2.ClickHandler;

import androidx.core.text.HtmlCompat;

import app.ui.binding.MessageButtonsBase;

import com.valtalix.ixpandcharger.R;

public class LocalRestoreInfoActivity extends BaseActivity {
    public MessageButtonsBase binding;
    public static final int DEFAULT_VALUE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout using Data Binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_restore_info);
        // DEFAULT_VALUE is 0, which HtmlCompat reads as FROM_HTML_MODE_LEGACY, so block elements
        // are separated by blank lines.
        binding.messageText.setText(HtmlCompat.fromHtml(getString(R.string.str_restore_info_detailed_description), DEFAULT_VALUE));

        // Set primaryButton click listener
        binding.primaryButton.setOnClickListener(new ClickHandler(1, this));
        // Set secondaryButton click listener
        binding.secondaryButton.setOnClickListener(new com.google.android.material.datepicker.r_2(6, this));
    }
}

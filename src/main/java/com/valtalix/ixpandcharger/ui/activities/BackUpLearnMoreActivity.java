/*
 * Shows a fixed explanation screen from the backup learn-more layout; its only behaviour is that
 * the button finishes the activity, returning to whichever screen opened it.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;
import androidx.databinding.DataBindingUtil;
import app.ui.binding.LearnMoreBinding;

/**
 * Explains how backups work; opened from the backup learn-more card of the activities screen.
 * The button closes it.
 */
public class BackUpLearnMoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LearnMoreBinding binding = (LearnMoreBinding) DataBindingUtil.setContentView(this, R.layout.activity_backup_learn_more);
        binding.button.setOnClickListener(view -> finish());
    }
}

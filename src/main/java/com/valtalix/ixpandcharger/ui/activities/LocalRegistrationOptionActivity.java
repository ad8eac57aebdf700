/*
 * Inflates the local registration option layout through data binding and attaches click listeners,
 * built from an index and this activity, to its two buttons; what each tap does is decided inside
 * those listener classes.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import base.BaseActivity;

import app.callbacks2.ActionClickListener;

import app.listeners.IndexedClickListener;

import app.ui.binding.ActionButtonsBase;

import com.valtalix.ixpandcharger.R;

public class LocalRegistrationOptionActivity extends BaseActivity {

    public ActionButtonsBase binding;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_registration_option);

        binding.secondaryButton.setOnClickListener(new IndexedClickListener(5, this));

        binding.primaryButton.setOnClickListener(new ActionClickListener(3, this));
    }


}

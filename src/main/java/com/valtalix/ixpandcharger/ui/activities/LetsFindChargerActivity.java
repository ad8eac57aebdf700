/*
 * Inflates the find-charger layout through data binding and gives its two buttons listeners built
 * from an index and this activity; what a tap does is decided inside those listener classes.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import base.BaseActivity;

import app.callbacks2.ActionClickListener;

import app.listeners.IndexedClickListener;

import app.ui.binding.ButtonPairBinding;

import com.valtalix.ixpandcharger.R;

public class LetsFindChargerActivity extends BaseActivity {

    public ButtonPairBinding binding;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout using Data Binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_lets_find_charger);

        // Both listeners keep a reference to this activity, so they act on this screen instance.
        binding.secondButton.setOnClickListener(new IndexedClickListener(4, this));

        binding.firstButton.setOnClickListener(new ActionClickListener(2, this));
    }
}

package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;

/**
 * Quick facts about wireless charging. Opened from its card on the activities tab and from tips and tricks.
 */
public class WirelessChargingFactsActivity extends BaseActivity
{
    /** Bound by WirelessChargingFactsActivity_ViewBinding. */
    public Toolbar mToolbar;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // The content view has to be set before binding, or the lookups find nothing.
        setContentView(R.layout.activity_wireless_charging_facts);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

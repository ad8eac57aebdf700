/*
 * Supplies FactsActivity with the wireless charging facts layout; everything else about the screen
 * comes from that base class.
 */
package com.valtalix.ixpandcharger.ui.activities;

import com.valtalix.ixpandcharger.R;

/**
 * Quick facts about wireless charging. Opened from its card on the activities tab and from tips and tricks.
 */
public class WirelessChargingFactsActivity extends FactsActivity
{
    @Override
    protected int layoutId() {
        return R.layout.activity_wireless_charging_facts;
    }
}

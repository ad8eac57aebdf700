/*
 * Gives FactsActivity this screen's layout through layoutId; everything else comes from the
 * parent.
 */
package com.valtalix.ixpandcharger.ui.activities;

import com.valtalix.ixpandcharger.R;

/**
 * Explains how the charger backs up the phone. Opened from its card on the activities tab and from tips and tricks.
 */
public class HowChargerBacksUpFactsActivity extends FactsActivity
{
    @Override
    protected int layoutId() {
        return R.layout.activity_how_charger_backs_up_facts;
    }
}

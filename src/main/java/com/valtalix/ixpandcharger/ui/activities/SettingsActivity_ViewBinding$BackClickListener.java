/*
 * Glue for SettingsActivity's back icon. Each click that the debouncing base class lets through
 * goes to the activity's onBackClick.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

/**
 * Forwards back-icon clicks to SettingsActivity.onBackClick.
 */
public final class SettingsActivity_ViewBinding$BackClickListener extends butterknife.internal.DebouncingOnClickListener
{
    public final SettingsActivity activity;

    public SettingsActivity_ViewBinding$BackClickListener(SettingsActivity target)
    {
        this.activity = target;
    }

    /**
     * Taps made while the debounce is active never reach here.
     */
    @Override
    public void doClick(View view)
    {
        activity.onBackClick();
    }
}

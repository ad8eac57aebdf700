package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

/**
 * Forwards back-icon clicks to SettingsActivity.onBackClick.
 */
public final class BackClickListener extends a3.b_2
{
    public final SettingsActivity activity;

    public BackClickListener(SettingsActivity target)
    {
        this.activity = target;
    }

    @Override
    public void a(View view)
    {
        activity.onBackClick();
    }
}

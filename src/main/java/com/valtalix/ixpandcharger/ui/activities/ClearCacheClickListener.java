/*
 * Forwards a click on the clear-cache row, as wired by AboutActivity_ViewBinding, to onClearCache
 * on the held AboutActivity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class ClearCacheClickListener extends ClickListener {
    public final AboutActivity activity;

    public ClearCacheClickListener(AboutActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {

        activity.onClearCache();
    }
}

/*
 * Fills FirstBackupFactsActivity's toolbar and details text fields from the inflated view by id,
 * casting each to its field's type; the activity's ButterKnife.bind call reaches this constructor.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class FirstBackupFactsActivity_ViewBinding implements Unbinder {

    /**
     * Both fields are set during the bind call, which is why onCreate can use mToolbar right after
     * binding.
     */
    public FirstBackupFactsActivity_ViewBinding(FirstBackupFactsActivity activity, View view) {
        activity.mToolbar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.tvFirstBackupDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvFirstBackupDetails, "field 'tvFirstBackupDetails'"), R.id.tvFirstBackupDetails, "field 'tvFirstBackupDetails'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

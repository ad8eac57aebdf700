/*
 * Binds HelpActivity's toolbar and makes three rows, tips and tricks, help portal and user manual,
 * call the matching activity method when tapped, each through its own listener that holds the
 * activity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class HelpActivity_ViewBinding implements Unbinder {

    public HelpActivity_ViewBinding(HelpActivity activity, View view) {
        // This toolbar is found under the toolbar_help id, not the toolbar id the other screens
        // here use.
        activity.mToolbar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.toolbar_help, "field 'mToolbar'"), R.id.toolbar_help, "field 'mToolbar'", Toolbar.class);
        ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_tips_and_tricks, "method 'onTipsAndTricksClicked'").setOnClickListener(new OnTipsAndTricksClickListener(activity));
        ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_help_portal, "method 'onHelpPortalClicked'").setOnClickListener(new OnHelpPortalClickListener(activity));
        ButterKnifeUtils.findRequiredView(view, R.id.relativelayout_user_manual, "method 'onUserManualClick'").setOnClickListener(new OnUserManualClickListener(activity));
    }

    @Override
    public void unbind() {
    }
}

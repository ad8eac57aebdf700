/*
 * Wires StayConnectedActivity's views when constructed. It looks up the toolbar and description
 * views by id, casts them to their types and stores them in the activity's fields, then attaches
 * the continue listener to the btnAct view. The description strings name the field or method each
 * lookup serves, and unbind does nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class StayConnectedActivity_ViewBinding implements Unbinder {

    public StayConnectedActivity_ViewBinding(StayConnectedActivity target, View view) {
        target.mToolbar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.textMoreInfoDesc = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.textMoreInfoDesc, "field 'textMoreInfoDesc'"), R.id.textMoreInfoDesc, "field 'textMoreInfoDesc'", TextView.class);
        ButterKnifeUtils.findRequiredView(view, R.id.btnAct, "method 'onContinueClick'")
                .setOnClickListener(new StayConnectedActivity_ViewBinding$OnContinueClick(target));
    }

    @Override
    public void unbind() {
    }
}

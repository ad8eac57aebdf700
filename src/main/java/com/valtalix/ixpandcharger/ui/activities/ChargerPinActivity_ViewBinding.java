/*
 * Binds ChargerPinActivity's views. The constructor looks up each view in the source view by id,
 * casts it to the field's type and stores it on the activity, then wires the two buttons to
 * listeners that call the activity's click handlers.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import viewbinding.ButterKnifeUtils;
import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class ChargerPinActivity_ViewBinding implements Unbinder {
    public ChargerPinActivity_ViewBinding(ChargerPinActivity target, View source) {
        // Each view is found by id in source, then cast to the field's class; the text argument
        // names the field the view is for.
        target.mToolbar = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.toolbar_about, "field 'mToolbar'"), R.id.toolbar_about, "field 'mToolbar'", Toolbar.class);
        target.tvChargerSSID = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvChargerSSID, "field 'tvChargerSSID'"), R.id.tvChargerSSID, "field 'tvChargerSSID'", TextView.class);
        target.tvChargerPassword = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvChargerPassword, "field 'tvChargerPassword'"), R.id.tvChargerPassword, "field 'tvChargerPassword'", TextView.class);
        target.llParentLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.ll_parent, "field 'llParentLayout'"), R.id.ll_parent, "field 'llParentLayout'", LinearLayout.class);
        // The button view is kept in a local so the same instance is both stored on the field and
        // given the click listener.
        View btnSavePin = ButterKnifeUtils.findRequiredView(source, R.id.btnSavePin, "field 'btnSavePin' and method 'onSavePinClicked'");
        target.btnSavePin = ButterKnifeUtils.castView(btnSavePin, R.id.btnSavePin, "field 'btnSavePin'", Button.class);
        btnSavePin.setOnClickListener(new SavePinClickListener(target));
        View btnShareWithOthers = ButterKnifeUtils.findRequiredView(source, R.id.btnShareWithOthers, "field 'btnShareWithOthers' and method 'onShareWithOthers'");
        target.btnShareWithOthers = ButterKnifeUtils.castView(btnShareWithOthers, R.id.btnShareWithOthers, "field 'btnShareWithOthers'", Button.class);
        btnShareWithOthers.setOnClickListener(new SharePinClickListener(target));
    }

    @Override
    public void unbind() {
    }
}

/*
 * Binds no fields for FreeUpSpaceActivity; it only makes a tap on the rlFreeUpSpace view call the
 * activity's onFreeUpSpaceLayoutClick through OnFreeUpSpaceClickListener.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class FreeUpSpaceActivity_ViewBinding implements Unbinder {

    public FreeUpSpaceActivity_ViewBinding(FreeUpSpaceActivity activity, View view) {
        ButterKnifeUtils.findRequiredView(view, R.id.rlFreeUpSpace, "method 'onFreeUpSpaceLayoutClick'").setOnClickListener(new OnFreeUpSpaceClickListener(activity));
    }

    @Override
    public void unbind() {
    }
}

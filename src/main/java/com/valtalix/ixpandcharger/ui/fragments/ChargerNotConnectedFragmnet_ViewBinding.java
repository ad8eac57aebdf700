/*
 * Attaches the continue handler: the btnContinue view is looked up in the source view and its
 * clicks forward to the target's onContinue, and unbind has an empty body.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class ChargerNotConnectedFragmnet_ViewBinding implements Unbinder {
    public ChargerNotConnectedFragmnet_ViewBinding(ChargerNotConnectedFragmnet target, View source) {
        ButterKnifeUtils.findRequiredView(source, R.id.btnContinue, "method 'onContinue'").setOnClickListener(new OnContinueClickListener(target));
    }

    @Override
    public void unbind() {
    }
}

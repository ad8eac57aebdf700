/*
 * Wires the Continue and Later buttons of AllPermissionsFragment's view to onContinue and onLater,
 * with one listener object per button, when ButterKnife binds the fragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class AllPermissionsFragment_ViewBinding implements Unbinder
{
    public AllPermissionsFragment_ViewBinding(final AllPermissionsFragment target, View source)
    {
        ButterKnifeUtils.findRequiredView(source, R.id.btnContinue, "method 'onContinue'")
            .setOnClickListener(new ContinueClickListener(target));
        ButterKnifeUtils.findRequiredView(source, R.id.btnLater, "method 'onLater'")
            .setOnClickListener(new LaterClickListener(target));
    }

    /**
     * Releases nothing; the listeners stay attached to the buttons.
     */
    @Override
    public void unbind() {
    }
}

/*
 * Attaches click listeners to the buttons that onCreateView does not wire. The multi-device
 * not-mine button goes to openCustomerSupport, the no-charger try-again button to onTryAgain, and
 * the still-can't-find button to onStillCantFindCharger, each through its own listener object.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class BluetoothDeviceListFragment_ViewBinding implements Unbinder
{
    public BluetoothDeviceListFragment_ViewBinding(final BluetoothDeviceListFragment target,
        View source)
    {
        ButterKnifeUtils.findRequiredView(source, R.id.btnNotMineMulti,
            "method 'openCustomerSupport'")
            .setOnClickListener(new OpenCustomerSupportClickListener(target));
        ButterKnifeUtils.findRequiredView(source, R.id.btnNoChargerFoundTryAgain,
            "method 'onTryAgain'")
            .setOnClickListener(new TryAgainClickListener(target));
        ButterKnifeUtils.findRequiredView(source, R.id.btnStillCantFindCharger,
            "method 'onStillCantFindCharger'")
            .setOnClickListener(new StillCantFindChargerClickListener(target));
    }

    /**
     * Releases nothing; the listeners stay on their buttons.
     */
    @Override
    public void unbind() {
    }
}

/*
 * doClick passes each click to openCustomerSupport on the given BluetoothDeviceListFragment.
 * BluetoothDeviceListFragment_ViewBinding sets it on the multi-device not-mine button.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class OpenCustomerSupportClickListener extends ClickListener
{
    public final BluetoothDeviceListFragment fragment;

    public OpenCustomerSupportClickListener(final BluetoothDeviceListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(final View view)
    {
        fragment.openCustomerSupport();
    }
}

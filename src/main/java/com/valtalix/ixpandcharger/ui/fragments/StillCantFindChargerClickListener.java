/*
 * doClick passes each click to onStillCantFindCharger on the given BluetoothDeviceListFragment,
 * which opens StillCantFindChargerActivity without animation.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class StillCantFindChargerClickListener extends ClickListener
{
    public final BluetoothDeviceListFragment fragment;

    public StillCantFindChargerClickListener(final BluetoothDeviceListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(final View view)
    {
        fragment.onStillCantFindCharger();
    }
}

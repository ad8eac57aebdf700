/*
 * doClick passes each click to onTryAgain on the given BluetoothDeviceListFragment, which resets
 * the layouts and starts a new scan.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class TryAgainClickListener extends ClickListener
{
    public final BluetoothDeviceListFragment fragment;

    public TryAgainClickListener(final BluetoothDeviceListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(final View view)
    {
        fragment.onTryAgain();
    }
}

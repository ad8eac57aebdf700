/*
 * doClick passes each click to onLater on the AllPermissionsFragment given at construction;
 * AllPermissionsFragment_ViewBinding sets it on the Later button.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class LaterClickListener extends ClickListener
{
    public final AllPermissionsFragment fragment;

    public LaterClickListener(final AllPermissionsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(final View view)
    {
        fragment.onLater();
    }
}

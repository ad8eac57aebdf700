/*
 * doClick passes each click to onContinue on the AllPermissionsFragment given at construction;
 * AllPermissionsFragment_ViewBinding sets it on the Continue button.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class ContinueClickListener extends ClickListener
{
    public final AllPermissionsFragment fragment;

    public ContinueClickListener(final AllPermissionsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(final View view)
    {
        fragment.onContinue();
    }
}

/*
 * Relays a debounced click on the viewer sheet's Delete option to
 * ViewerOptionsDialogFragment.deleteClicked.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class ViewerOptionsDeleteClickListener extends DebouncingOnClickListener {
    /**
     * Holds the fragment for as long as the view keeps this listener.
     */
    public final ViewerOptionsDialogFragment target;

    public ViewerOptionsDeleteClickListener(ViewerOptionsDialogFragment viewerOptionsDialogFragment) {
        this.target = viewerOptionsDialogFragment;
    }

    @Override
    public final void doClick(View view) {
        target.deleteClicked();
    }
}

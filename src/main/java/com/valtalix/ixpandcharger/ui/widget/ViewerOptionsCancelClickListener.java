/*
 * Relays a debounced click on the viewer sheet's Cancel option to
 * ViewerOptionsDialogFragment.cancelClicked.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class ViewerOptionsCancelClickListener extends DebouncingOnClickListener {
    /**
     * Holds the fragment for as long as the view keeps this listener.
     */
    public final ViewerOptionsDialogFragment target;

    public ViewerOptionsCancelClickListener(ViewerOptionsDialogFragment viewerOptionsDialogFragment) {
        this.target = viewerOptionsDialogFragment;
    }

    @Override
    public final void doClick(View view) {
        target.cancelClicked();
    }
}

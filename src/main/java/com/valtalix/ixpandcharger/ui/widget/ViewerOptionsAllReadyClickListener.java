package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the first row to allReadyClicked; the listener is attached even while the
 * row is disabled.
 */
public final class ViewerOptionsAllReadyClickListener extends b_2 {
    public final ViewerOptionsDialogFragment target;

    public ViewerOptionsAllReadyClickListener(ViewerOptionsDialogFragment viewerOptionsDialogFragment) {
        this.target = viewerOptionsDialogFragment;
    }

    @Override
    public final void a(View view) {
        target.allReadyClicked();
    }
}

package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the cancel row to cancelClicked on the viewer sheet.
 */
public final class ViewerOptionsCancelClickListener extends b_2 {
    public final ViewerOptionsDialogFragment target;

    public ViewerOptionsCancelClickListener(ViewerOptionsDialogFragment viewerOptionsDialogFragment) {
        this.target = viewerOptionsDialogFragment;
    }

    @Override
    public final void a(View view) {
        target.cancelClicked();
    }
}

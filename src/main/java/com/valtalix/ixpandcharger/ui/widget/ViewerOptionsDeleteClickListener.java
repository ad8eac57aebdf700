package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the delete row to deleteClicked on the viewer sheet.
 */
public final class ViewerOptionsDeleteClickListener extends b_2 {
    public final ViewerOptionsDialogFragment target;

    public ViewerOptionsDeleteClickListener(ViewerOptionsDialogFragment viewerOptionsDialogFragment) {
        this.target = viewerOptionsDialogFragment;
    }

    @Override
    public final void a(View view) {
        target.deleteClicked();
    }
}

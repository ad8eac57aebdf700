package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the Largest row to largestClicked.
 */
public final class PhotosSortLargestClickListener extends b_2 {
    public final PhotosSortDialogFragmnet target;

    public PhotosSortLargestClickListener(PhotosSortDialogFragmnet photosSortDialogFragmnet) {
        this.target = photosSortDialogFragmnet;
    }

    @Override
    public final void a(View view) {
        target.largestClicked();
    }
}

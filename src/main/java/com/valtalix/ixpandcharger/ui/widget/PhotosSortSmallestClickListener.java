package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the Smallest row to smallestClicked.
 */
public final class PhotosSortSmallestClickListener extends b_2 {
    public final PhotosSortDialogFragmnet target;

    public PhotosSortSmallestClickListener(PhotosSortDialogFragmnet photosSortDialogFragmnet) {
        this.target = photosSortDialogFragmnet;
    }

    @Override
    public final void a(View view) {
        target.smallestClicked();
    }
}

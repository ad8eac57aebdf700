package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the cancel row to cancelClicked on the fragment it was built for.
 */
public final class PhotosFilterCancelClickListener extends b_2 {
    public final PhotosFilterDialogFragment target;

    public PhotosFilterCancelClickListener(PhotosFilterDialogFragment photosFilterDialogFragment) {
        this.target = photosFilterDialogFragment;
    }

    @Override
    public final void a(View view) {
        target.cancelClicked();
    }
}

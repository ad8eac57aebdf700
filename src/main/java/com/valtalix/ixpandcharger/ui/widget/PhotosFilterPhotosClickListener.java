package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the Photos row to photosClicked on the fragment it was built for.
 */
public final class PhotosFilterPhotosClickListener extends b_2 {
    public final PhotosFilterDialogFragment target;

    public PhotosFilterPhotosClickListener(PhotosFilterDialogFragment photosFilterDialogFragment) {
        this.target = photosFilterDialogFragment;
    }

    @Override
    public final void a(View view) {
        target.photosClicked();
    }
}

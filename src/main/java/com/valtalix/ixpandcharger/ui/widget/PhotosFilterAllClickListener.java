package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the All row to allClicked on the fragment it was built for.
 */
public final class PhotosFilterAllClickListener extends b_2 {
    public final PhotosFilterDialogFragment target;

    public PhotosFilterAllClickListener(PhotosFilterDialogFragment photosFilterDialogFragment) {
        this.target = photosFilterDialogFragment;
    }

    @Override
    public final void a(View view) {
        target.allClicked();
    }
}

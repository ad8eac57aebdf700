package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the cancel row to cancelClicked on the sort sheet.
 */
public final class PhotosSortCancelClickListener extends b_2 {
    public final PhotosSortDialogFragmnet target;

    public PhotosSortCancelClickListener(PhotosSortDialogFragmnet photosSortDialogFragmnet) {
        this.target = photosSortDialogFragmnet;
    }

    @Override
    public final void a(View view) {
        target.cancelClicked();
    }
}

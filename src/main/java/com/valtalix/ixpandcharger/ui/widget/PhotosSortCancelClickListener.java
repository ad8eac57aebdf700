/*
 * Relays a debounced click on the sort sheet's Cancel option to
 * PhotosSortDialogFragmnet.cancelClicked.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class PhotosSortCancelClickListener extends DebouncingOnClickListener {
    /**
     * Holds the fragment for as long as the view keeps this listener.
     */
    public final PhotosSortDialogFragmnet target;

    public PhotosSortCancelClickListener(PhotosSortDialogFragmnet photosSortDialogFragmnet) {
        this.target = photosSortDialogFragmnet;
    }

    @Override
    public final void doClick(View view) {
        target.cancelClicked();
    }
}

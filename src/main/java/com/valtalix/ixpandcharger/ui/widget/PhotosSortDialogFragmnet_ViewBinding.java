/*
 * Attaches debounced listeners to the three options of the sort sheet layout, each calling the
 * matching PhotosSortDialogFragmnet handler.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class PhotosSortDialogFragmnet_ViewBinding implements Unbinder {
    public PhotosSortDialogFragmnet_ViewBinding(PhotosSortDialogFragmnet target, View source) {
        // findRequiredView throws if the ID is missing from photos_sort_bottom_sheet and uses the
        // quoted text in the error message.
        Utils.findRequiredView(source, R.id.tvLargest, "method 'largestClicked'").setOnClickListener(new PhotosSortLargestClickListener(target));
        Utils.findRequiredView(source, R.id.tvSmallest, "method 'smallestClicked'").setOnClickListener(new PhotosSortSmallestClickListener(target));
        Utils.findRequiredView(source, R.id.bottomCancel, "method 'cancelClicked'").setOnClickListener(new PhotosSortCancelClickListener(target));
    }

    @Override
    public void unbind() {
    }
}

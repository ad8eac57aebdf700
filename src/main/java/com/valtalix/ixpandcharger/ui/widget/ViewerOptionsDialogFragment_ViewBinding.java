/*
 * Binds the viewer options sheet. The tvAlready and tvDelete views are stored into the fragment's
 * TextView fields and also get click listeners, while Cancel only gets a listener.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class ViewerOptionsDialogFragment_ViewBinding implements Unbinder {
    /**
     * Runs inside ButterKnife.bind, before onCreateView reads the two fields.
     */
    public ViewerOptionsDialogFragment_ViewBinding(ViewerOptionsDialogFragment target, View source) {
        // One lookup serves both the field and the listener. findRequiredView throws if the ID is
        // missing from viewer_bottom_sheet.
        View alreadyView = Utils.findRequiredView(source, R.id.tvAlready, "field 'tvAlreadyOnPhoneOrRestore' and method 'allReadyClicked'");
        // castView throws if the found view is not a TextView, so changing the widget type in the
        // layout fails here at bind time.
        target.tvAlreadyOnPhoneOrRestore = Utils.castView(alreadyView, R.id.tvAlready, "field 'tvAlreadyOnPhoneOrRestore'", TextView.class);
        alreadyView.setOnClickListener(new ViewerOptionsAllReadyClickListener(target));
        View deleteView = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDeleteOption' and method 'deleteClicked'");
        target.tvDeleteOption = Utils.castView(deleteView, R.id.tvDelete, "field 'tvDeleteOption'", TextView.class);
        deleteView.setOnClickListener(new ViewerOptionsDeleteClickListener(target));
        // Cancel has no field, so the returned view is used only to attach the listener.
        Utils.findRequiredView(source, R.id.bottomCancel, "method 'cancelClicked'").setOnClickListener(new ViewerOptionsCancelClickListener(target));
    }

    @Override
    public void unbind() {
    }
}

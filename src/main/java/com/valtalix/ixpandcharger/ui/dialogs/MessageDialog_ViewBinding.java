/*
 * ButterKnife binding for MessageDialog, created when ButterKnife.bind runs in its onCreateDialog.
 * tvTitle, tvMessage, tvOk and tvCancel are required views, and OK and cancel also get listeners
 * that forward to onOkClick and onCancelClick. ivCloseDialog is looked up with plain findViewById,
 * so a layout may leave it out.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import viewbinding.ButterKnifeUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class MessageDialog_ViewBinding implements Unbinder {

    public MessageDialog_ViewBinding(MessageDialog dialog, View view) {
        dialog.tvTitle = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'",
                TextView.class);
        dialog.tvMessage = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvMessage, "field 'tvMessage'"), R.id.tvMessage, "field " +
                "'tvMessage'", TextView.class
        );
        View tvOk = ButterKnifeUtils.findRequiredView(view, R.id.tvOk, "field 'tvOk' and method 'onOkClick'");
        dialog.tvOk = ButterKnifeUtils.castView(tvOk, R.id.tvOk, "field 'tvOk'", TextView.class
        );
        tvOk.setOnClickListener(new MessageDialogOkClickListener(dialog));

        View tvCancel = ButterKnifeUtils.findRequiredView(view, R.id.tvCancel, "field 'tvCancel' and method 'onCancelClick'");
        dialog.tvCancel = ButterKnifeUtils.castView(tvCancel, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        tvCancel.setOnClickListener(new MessageDialogCancelClickListener(dialog));

        View ivClose = view.findViewById(R.id.ivCloseDialog);
        dialog.ivClose = ButterKnifeUtils.castView(ivClose, R.id.ivCloseDialog, "field 'ivClose'", ImageView.class);
        // The close listener is set only when the icon exists, which matches the optional
        // onCloseClick handler.
        if (ivClose != null) ivClose.setOnClickListener(new MessageDialogCloseClickListener(dialog));
    }

    /**
     * Empty, so the fields and listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}

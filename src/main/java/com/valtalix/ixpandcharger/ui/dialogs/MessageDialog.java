/*
 * A generic confirm/cancel dialog whose layout, title, message and button texts come from fragment
 * arguments written by newInstance. onCreateDialog reads those arguments into fields, inflates the
 * given layout, binds it through ButterKnife and fills the views. OK, cancel and the optional
 * close icon each notify listener, when one is set, before dismissing. MessageDialogListener lets
 * callers implement positive and negative methods and still be used as a DialogListener.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.valtalix.ixpandcharger.R;

public class MessageDialog extends DialogFragment {
    /**
     * Filled from the arguments in onCreateDialog, so values set on these fields before showing
     * are overwritten whenever arguments exist.
     */
    public String title, message, confirmText, cancelText;
    public int layoutId;
    public boolean showCloseIcon;
    /**
     * Not stored in the arguments; callers set it directly, and when it is null the buttons only
     * dismiss.
     */
    public DialogListener listener;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.tvOk)
    TextView tvOk;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.ivCloseDialog)
    ImageView ivClose;    // show Close Button


    /**
     * layoutId must contain tvTitle, tvMessage, tvOk and tvCancel, because the binding requires
     * them; ivCloseDialog is optional. The close-icon flag is written as false, so dialogs created
     * here keep the close icon hidden.
     */
    public static MessageDialog newInstance(String title, String message, String confirmText, String cancelText,
                                            int layoutId) {
        MessageDialog dialogFragment = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", title);
        bundle.putString("dialogMessage", message);
        bundle.putString("dialogConfirmText", confirmText);
        bundle.putString("dialogCancelText", cancelText);
        bundle.putBoolean("dialogShowError", false);
        bundle.putBoolean("dialogShowCloseIconr", false);
        bundle.putInt("dialogLayoutID", layoutId);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @OnClick
    public void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Optional
    @OnClick
    public void onCloseClick(View view) {
        // Close reports onCancel, the same as the cancel button.
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @OnClick
    public void onOkClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("dialogTitle");
            message = bundle.getString("dialogMessage");
            confirmText = bundle.getString("dialogConfirmText");
            cancelText = bundle.getString("dialogCancelText");
            showCloseIcon = bundle.getBoolean("dialogShowCloseIconr", false);
            layoutId = bundle.getInt("dialogLayoutID");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // layoutId stays 0 when no arguments were set, so an instance needs arguments from
        // newInstance before it can inflate a layout.
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        ButterKnife.bind(this, view);
        tvTitle.setText(title);
        // The message is parsed as HTML, so tags in it are rendered as formatting.
        tvMessage.setText(Html.fromHtml(message));
        tvOk.setText(confirmText);

        // INVISIBLE rather than GONE keeps the cancel view's space in the layout when there is no
        // cancel text.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
            tvCancel.setVisibility(View.VISIBLE);
        } else
            tvCancel.setVisibility(View.INVISIBLE);

        // ivClose is null for layouts without ivCloseDialog, because the binding looks it up as
        // optional.
        if (ivClose != null) {
            if (showCloseIcon)
                ivClose.setVisibility(View.VISIBLE);
            else ivClose.setVisibility(View.GONE);
        }

        builder.setView(view);
        AlertDialog dialog =  builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        return dialog;
    }

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }

    // Listeners written with positive/negative names; confirm and cancel lead to them.
    public interface MessageDialogListener extends DialogListener {
        void onPositiveClick();

        void onNegativeClick();

        default void onConfirm() {
            onPositiveClick();
        }

        default void onCancel() {
            onNegativeClick();
        }
    }

    /** Enables or disables the confirm and cancel buttons, e.g. once the user has chosen. */
    public void setButtonState(boolean okEnabled, boolean cancelEnabled) {
        // Works only after onCreateDialog has bound the views; until then both fields are null.
        tvOk.setEnabled(okEnabled);
        tvCancel.setEnabled(cancelEnabled);
    }

    /**
     * Closes the dialog; with allowStateLoss it may also close after the state was saved.
     * fromOnDismiss is accepted for callers that pass it and changes nothing here.
     */
    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}

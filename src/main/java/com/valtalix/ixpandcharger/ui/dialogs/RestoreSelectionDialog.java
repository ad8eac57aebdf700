/*
 * Asks whether to restore all backed-up items or only selected ones, on a fixed layout. Its texts,
 * confirm background and cancel text color come from fragment arguments. The selective-restore
 * button starts a support action mode on the HomeActivity behind the listener, and the restore-all
 * button calls restoreAll on that listener; every button then dismisses. onCreateDialog reloads
 * the arguments each time and rebuilds the listener from the hosting HomeActivity when it is
 * missing.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.RestoreSelectionCallback;

/**
 * 备份恢复选择
 */
public class RestoreSelectionDialog extends DialogFragment {
    public String title, message, confirmText, cancelText;
    public int confirmDrawable, cancelColor, layoutId;
    /**
     * Must hold a RestoreSelectionCallback whenever either restore button is clicked, because both
     * handlers cast it to that type.
     */
    public SelectionListener listener;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.tvSome)
    TextView tvSome;//选择恢复按钮

    @BindView(R.id.btnAll)
    TextView btnAll; //全部恢复按钮

    public static RestoreSelectionDialog newInstance(String title, String
            message, String confirmText, String cancelText, int confirmDrawable, int
                                                             cancelColor) {

        RestoreSelectionDialog dialogFragment = new RestoreSelectionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", title);
        bundle.putString("dialogMessage", message);
        bundle.putString("dialogConfirmText", confirmText);
        bundle.putString("dialogCancelText", cancelText);

        bundle.putInt("dialogLayoutID", R.layout.dialog_message_restore_selection);
        // confirmDrawable must be a drawable resource id. cancelColor must be a resolved color
        // value rather than a resource id, because onCreateDialog passes it straight to
        // setTextColor.
        bundle.putInt("confirmButtonDrawable", confirmDrawable);
        bundle.putInt("cancelButtonColor", cancelColor);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @OnClick
    public void onSomeClicked() {
        //选择恢复
        RestoreSelectionCallback restoreSelectionCallback = ((RestoreSelectionCallback) listener);
        HomeActivity homeActivity = restoreSelectionCallback.activity;
        // Starts the action mode only when none is active and stores it on the activity, so
        // repeated clicks reuse the existing mode.
        if (homeActivity.actionMode == null) {
            homeActivity.actionMode = homeActivity.startSupportActionMode(homeActivity.actionModeCallback);
        }
        homeActivity.updateSelectionMode(0);
        dismiss();
    }

    @OnClick
    public void onAllClicked() {
        //全部恢复
        ((RestoreSelectionCallback) listener).restoreAll();
        dismiss();
    }

    @OnClick
    public void onCloseDialogClick() {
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

            layoutId = bundle.getInt("dialogLayoutID");
            confirmDrawable = bundle.getInt("confirmButtonDrawable");
            cancelColor = bundle.getInt("cancelButtonColor");
        }

        // A dialog recreated with its activity gets the new home screen as its listener again.
        if (listener == null && getActivity() instanceof HomeActivity) {
            listener = new RestoreSelectionCallback((HomeActivity) getActivity());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        ButterKnife.bind(this, view);
        tvTitle.setText(title);
        tvMessage.setText(message);
        // confirmText labels tvSome, the selective-restore button, and cancelText below labels
        // btnAll, the restore-all button.
        tvSome.setText(confirmText);

        btnAll.setText(cancelText);

        tvSome.setBackground(getActivity().getDrawable(confirmDrawable));
        btnAll.setTextColor(cancelColor);

        builder.setView(view);
        AlertDialog dialog=builder.create();
        dialog.setView(view, 0, 0, 0, 0);

        return dialog;
    }

    /**
     * Declares no methods; the dialog relies on the listener being a RestoreSelectionCallback
     * rather than on anything declared here.
     */
    public interface SelectionListener {

    }
}

/*
 * Asks for an account email and password before restoring a chosen backup folder. The folder name
 * from the intent fills the heading text through a view model and also appears in the confirmation
 * dialog. Both field watchers recompute the action button through updateContinueButton. The
 * continue click validates the fields in a fixed order, requires connectivity, then asks for
 * confirmation in a dialog. On confirm, the form is swapped for a spinner web view and a
 * password-grant login is sent asynchronously to SignInCallback; showProgress swaps the layouts
 * back.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.auth.LoginRequest;
import app.callbacks2.SignInCallback;
import app.charger.support.DeviceHelper;
import app.cloudconfig.CloudConfigApiClient;
import app.ui.binding.EmailLoginBindingBase;
import network.ConnectivityHelper;
import base.BaseActivity;
import ui.connection.UsbInfoViewModel;
import androidx.databinding.DataBindingUtil;

public class UnlockBackupActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.btnContinue)
    Button btnContinue;

    /**
     * Both default to empty and keep that value when the matching extra is absent.
     */
    public String selectedFolderPath = "";
    public String selectedFolderName = "";

    public static String restoreTitle;
    public UsbInfoViewModel viewModel;
    public EmailLoginBindingBase binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent.hasExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION")) {
            selectedFolderPath = intent.getStringExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION");
        }
        if (intent.hasExtra("SELECTED_FOLDER_NAME_FOR_RESTORE_OPERATION")) {
            selectedFolderName = intent.getStringExtra("SELECTED_FOLDER_NAME_FOR_RESTORE_OPERATION");
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_unlock_backup);
        viewModel = new ViewModelProvider(this).get(UsbInfoViewModel.class);
        // The view model's fields are set before setViewModel so the layout reads the final texts
        // when bound; the description embeds the folder name.
        viewModel.type = getResources().getString(R.string.btn_text_continue);
        viewModel.name = getResources().getString(R.string.str_unlock_backup);
        viewModel.address = getResources().getString(R.string.str_unlock_backup_desc, selectedFolderName);
        binding.setViewModel(viewModel);
        // Runs after the content view is set so ivBack and btnContinue can be found; ButterKnife
        // routes their clicks to the two @OnClick methods.
        ButterKnife.bind(this);

        binding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit to either field rechecks both, so the button reflects the pair whichever
                // one changed.
                updateContinueButton(UnlockBackupActivity.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        binding.emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateContinueButton(UnlockBackupActivity.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        DeviceHelper.finishWithoutAnimation(this);
    }

    @OnClick(R.id.btnContinue)
    public void onBtnContinueClick() {
        // The checks run in order and stop at the first failure, which gets an error on its
        // layout: empty email, malformed email, empty password, then a password under 8
        // characters. Example: a valid email with a 7-character password reaches the last check
        // and shows the password error.
        if (TextUtils.isEmpty(binding.emailEdit.getText().toString())) {
            binding.emailLayout.setError(getString(R.string.str_pls_enter_email));
        } else if (!DeviceHelper.isValidEmail(binding.emailEdit.getText().toString())) {
            binding.emailLayout.setError(getString(R.string.str_pls_enter_valid_email));
        } else if (TextUtils.isEmpty(binding.passwordEdit.getText().toString())) {
            binding.passwordLayout.setError(getString(R.string.str_pls_enter_password));
        } else if (binding.passwordEdit.getText().toString().length() < 8) {
            binding.passwordLayout.setError(getString(R.string.str_pls_enter_vaild_password));
        } else {
            // With no connection, only a short toast is shown and no dialog opens.
            if (ConnectivityHelper.isConnected(this)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard before the dialog appears.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                String message = getResources().getString(R.string.str_restore_desc, selectedFolderName);
                String okButton = getResources().getString(R.string.restore);
                String cancelButton = getResources().getString(R.string.str_cancel);
                MessageDialog dialog = MessageDialog.newInstance(getString(R.string.str_are_you_sure), message, okButton,
                        cancelButton, R.layout.dialog_message_generic);
                // Login only starts from the dialog's confirm; cancel leaves the form as it is.
                dialog.listener = new MessageDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        // The form is hidden and the spinner container shown before the request
                        // goes out.
                        binding.containerLayout.setVisibility(View.VISIBLE);
                        binding.contentLayout.setVisibility(View.GONE);
                        DeviceHelper.initSpinnerWebView(binding.webView);
                        String email = binding.emailEdit.getText().toString();
                        String password = binding.passwordEdit.getText().toString();

                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setUsername(email);
                        loginRequest.setPassword(password);
                        loginRequest.usePasswordGrant();
                        loginRequest.useDefaultClientId();
                        // enqueue sends the request asynchronously; SignInCallback receives this
                        // activity.
                        CloudConfigApiClient.getAuthRetrofit().create(ApiInterface.class).getLogin(loginRequest).enqueue(new SignInCallback(UnlockBackupActivity.this));
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                dialog.show(getSupportFragmentManager(), "");
            } else {
                Toast.makeText(this, getString(R.string.str_internet_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reverses the layout swap made on confirm: the content layout returns and the spinner
     * container is hidden.
     */
    public static void showProgress(UnlockBackupActivity activity) {
        activity.binding.contentLayout.setVisibility(View.VISIBLE);
        activity.binding.containerLayout.setVisibility(View.GONE);
    }

    /**
     * Enables the action button with the normal background only when the email passes
     * DeviceHelper.isValidEmail and the password has at least 8 characters, the same length rule
     * the continue click enforces. Otherwise the button is disabled with the disabled background.
     */
    public static void updateContinueButton(UnlockBackupActivity activity) {
        if (DeviceHelper.isValidEmail(activity.binding.emailEdit.getText().toString()) &&
                activity.binding.passwordEdit.getText().toString().length() >= 8) {
            activity.binding.actionButton.setEnabled(true);
            activity.binding.actionButton.setBackground(activity.getDrawable(R.drawable.button_rounded));
        } else {
            activity.binding.actionButton.setEnabled(false);
            activity.binding.actionButton.setBackground(activity.getDrawable(R.drawable.button_rounded_disabled));
        }
    }
}

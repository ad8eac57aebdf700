/*
 * Shows the stored user's given name, family name and email, with a sign-out button. Sign-out is
 * blocked if BackupService is running when the screen is created. Otherwise a tap opens a
 * confirmation dialog handled by UserAccountDialogListener when the device is connected, or a
 * network error dialog when it is not.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.ui.binding.NetworkSettingsBase;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;

import app.callbacks2.EmptyDialogListener;
import app.callbacks2.UserAccountDialogListener;

import app.auth.UserInfo;

import network.ConnectivityHelper;

import app.prefs.AppSettings;

public class UserAccountActivity extends base.BaseActivity {
    /**
     * Created in onCreate from activity_user_account; it holds the toolbar, the name and email
     * views and the sign-out button.
     */
    public NetworkSettingsBase binding;
    public static final int DEFAULT_VALUE;
    /** DEFAULT_VALUE under the name the sign-out dialog listener reads. */
    public static final int TAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (NetworkSettingsBase) DataBindingUtil.setContentView(this, R.layout.activity_user_account);
        setSupportActionBar(this.binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title with a back arrow; tapping the arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // Expects AppSettings.getUserInfoJson() to hold a UserInfo as JSON; the parsed object is
        // read directly.
        UserInfo userInfo = new Gson().fromJson(AppSettings.getUserInfoJson(), UserInfo.class);
        this.binding.tvGivenName.setText(userInfo.getGivenName());
        this.binding.tvFamilyName.setText(userInfo.getFamilyName());
        this.binding.tvEmail.setText(userInfo.getEmail());
        // Checked only here, so if the service starts or stops while this screen is open, the
        // button keeps its state from creation.
        if (BackupService.backupServiceRunning) {
            this.binding.btnSignOut.setAlpha(0.4f);
            this.binding.btnSignOut.setEnabled(false);
        }
        this.binding.btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time, so the dialog chosen reflects the network
                // state of that moment.
                if (ConnectivityHelper.isConnected(UserAccountActivity.this)) {
                    MessageDialog messageDialogFragment = MessageDialog.newInstance(UserAccountActivity.this.getString(R.string.str_sign_out_title), UserAccountActivity.this.getString(R.string.str_signout_dialog_desc), UserAccountActivity.this.getResources().getString(R.string.str_sign_out), UserAccountActivity.this.getResources().getString(R.string.str_cancel), R.layout.dialog_message_generic);
                    messageDialogFragment.listener = new UserAccountDialogListener(UserAccountActivity.this);
                    messageDialogFragment.show(UserAccountActivity.this.getSupportFragmentManager(), "");
                    return;
                }
                // Only an okay label and an empty second label are given, and EmptyDialogListener
                // receives the result.
                MessageDialog messageDialogFragment2 = MessageDialog.newInstance(UserAccountActivity.this.getString(R.string.str_signout_network_error_title), UserAccountActivity.this.getString(R.string.str_signout_network_error_desc), UserAccountActivity.this.getResources().getString(R.string.str_okay), "", R.layout.dialog_message_generic);
                messageDialogFragment2.listener = new EmptyDialogListener();
                messageDialogFragment2.show(UserAccountActivity.this.getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After onBackPressed, super.onOptionsItemSelected still runs and its result is
            // returned, for home as for any other item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    static {
        DEFAULT_VALUE = 0;
    }
}

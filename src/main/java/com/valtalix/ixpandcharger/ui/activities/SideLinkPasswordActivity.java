/*
 * Asks for the password of a network whose name and security type arrive as intent extras, and
 * keeps the join button enabled only while the typed password reaches the minimum length for that
 * security type. The button's click goes to a DispatchingClickListener built with this activity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.valtalix.ixpandcharger.R;

import app.callbacks2.DispatchingClickListener;
import app.ui.binding.JoinNetworkBaseBinding;
import base.BaseActivity;
import androidx.databinding.DataBindingUtil;

public class SideLinkPasswordActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    private static final int DEFAULT_PASSWORD_MIN_LENGTH = 8;

    public JoinNetworkBaseBinding binding;
    /**
     * Set once in onCreate before the watcher is added, then read on each keystroke.
     */
    public int minPasswordLength = DEFAULT_PASSWORD_MIN_LENGTH;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sidelink_password);

        String networkName = getIntent().getStringExtra("extra_home_network_name");
        String securityType = getIntent().getStringExtra("extra_home_network_security_type");

        // The field starts empty, so the button starts disabled until the watcher sees the first
        // edit.
        binding.joinButton.setEnabled(false);
        // WEP needs one character and anything else needs eight; because equalsIgnoreCase is
        // called on the literal, a missing extra (null) gets eight.
        minPasswordLength = "WEP".equalsIgnoreCase(securityType) ? 1 : DEFAULT_PASSWORD_MIN_LENGTH;
        binding.networkNameView.setText(getString(R.string.whats_the_password_for_network, networkName));
        binding.passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String networkPassword = charSequence.toString();
                // Example for a non-WEP network: seven characters keep the button disabled with
                // the disabled background, and the eighth enables it. For WEP, a single character
                // is enough.
                if (networkPassword.length() >= minPasswordLength) {
                    binding.joinButton.setEnabled(true);
                    binding.joinButton.setBackground(getDrawable(R.drawable.button_rounded));
                } else {
                    binding.joinButton.setEnabled(false);
                    binding.joinButton.setBackground(getDrawable(R.drawable.button_rounded_disabled));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.joinButton.setOnClickListener(new DispatchingClickListener(11, this));
    }
}

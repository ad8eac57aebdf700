/*
 * Shows instructions for transferring to a computer, with two description texts joined by a blank
 * line, and gives the button a listener built with this activity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import com.valtalix.ixpandcharger.R;

import app.ui.binding.ButtonTextBinding;
import clicks.OnClickListener;
import base.BaseActivity;
import androidx.databinding.DataBindingUtil;

public class TransferToPCActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public ButtonTextBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer_to_pc);

        // The format puts two newlines between the texts, so texts A and B show as A, an empty
        // line, then B.
        String desc = String.format("%s\n\n%s", getString(R.string.str_transfer_to_pc_desc),
                getString(R.string.str_mac_user_desc));
        binding.text.setText(desc);
        binding.button.setOnClickListener(new OnClickListener(12, this));
    }

}

/*
 * Shows four radio buttons for the firmware server and pre-checks the one that matches the URL
 * stored in app preferences. onCreateDialog inflates the layout and lets ButterKnife fill the
 * radio fields and wire OK and cancel. It then looks up the stored URL and checks a button before
 * attaching a StagingUrlChangeListener to the group. OK and cancel both only dismiss, and the
 * dialog itself reads no selection from the group.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.h_2;
import androidx.appcompat.app.AlertDialog;
import androidx.datastore.preferences.protobuf.u_2;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

import listeners.StagingUrlChangeListener;
import app.prefs.AppSettings;

/**
 * 固件服务器地址
 */
public class FirmwareStagingUrlSelectionDialog extends DialogFragment {
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.radioButtonProd)
    RadioButton mRadioButtonProd;
    @BindView(R.id.radioButtonQa)
    RadioButton mRadioButtonQa;
    @BindView(R.id.radioButtonStaging1)
    RadioButton mRadioButtonStaging1;
    @BindView(R.id.radioButtonStaging2)
    RadioButton mRadioButtonStaging2;
    @OnClick
    public void onCancelClick(View view) {
        dismiss();
    }

    @OnClick
    public void onOkClick(View view) {
        dismiss();
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .dialog_staging_firmware_url_setting, null);
        ButterKnife.bind(this, view);
        builder.setView(view);
        AlertDialog dialog=  builder.create();
        // Zero spacing around the custom view lets the inflated layout fill the dialog.
        dialog.setView(view, 0, 0, 0, 0);

        final SharedPreferences sharedPreferences = AppSettings.getPreferences();
        // Falls back to a fixed default string when the key is unset.
        String url = sharedPreferences.getString("KEY_STAGING_FIRMWARE_URL", "test-server.example/53236");
        // find the server type whose URL matches the stored one, type 2 if none does
        int[] serverTypes = u_2.c(4);
        int serverType = 2;
        for (int type : serverTypes) {
            // Matching ignores case, and the first type in serverTypes whose h_2.a string equals
            // the stored URL wins.
            if (h_2.a(type).equalsIgnoreCase(url)) {
                serverType = type;
                break;
            }
        }
        // Results 0 to 3 check Prod, Qa, Staging1 and Staging2 in that order; any other result
        // leaves every button unchecked.
        switch (u_2.b(serverType)) {
            case 0: {
                this.mRadioButtonProd.setChecked(true);
                break;
            }
            case 1: {
                this.mRadioButtonQa.setChecked(true);
                break;
            }
            case 2: {
                this.mRadioButtonStaging1.setChecked(true);
                break;
            }
            case 3: {
                this.mRadioButtonStaging2.setChecked(true);
                break;
            }
        }

        // Attached only after the pre-check, so checking the initial button does not fire this
        // listener.
        this.mRadioGroup.setOnCheckedChangeListener(new StagingUrlChangeListener(this));

        return dialog;
    }
}

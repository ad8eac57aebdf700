/*
 * ButterKnife binding for FirmwareStagingUrlSelectionDialog, created when ButterKnife.bind runs in
 * its onCreateDialog. The constructor looks up the group and the four radio buttons as required
 * views and casts them into the dialog's fields. It also sets listeners on tvOk and tvCancel that
 * call the dialog's onOkClick and onCancelClick. Every lookup is required, so the inflated layout
 * must contain all seven ids.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import viewbinding.ButterKnifeUtils;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class FirmwareStagingUrlSelectionDialog_ViewBinding implements Unbinder {
    public FirmwareStagingUrlSelectionDialog_ViewBinding(FirmwareStagingUrlSelectionDialog dialog, View view) {
        dialog.mRadioGroup = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.radioGroup, "field 'mRadioGroup'"), R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
        dialog.mRadioButtonProd = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.radioButtonProd, "field 'mRadioButtonProd'"), R.id.radioButtonProd, "field 'mRadioButtonProd'", RadioButton.class);
        dialog.mRadioButtonQa = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.radioButtonQa, "field 'mRadioButtonQa'"), R.id.radioButtonQa, "field 'mRadioButtonQa'", RadioButton.class);
        dialog.mRadioButtonStaging1 = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.radioButtonStaging1, "field 'mRadioButtonStaging1'"), R.id.radioButtonStaging1, "field 'mRadioButtonStaging1'", RadioButton.class);
        dialog.mRadioButtonStaging2 = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.radioButtonStaging2, "field 'mRadioButtonStaging2'"), R.id.radioButtonStaging2, "field 'mRadioButtonStaging2'", RadioButton.class);
        ButterKnifeUtils.findRequiredView(view, R.id.tvOk, "method 'onOkClick'").setOnClickListener(new FirmwareStagingOkClickListener(dialog));
        ButterKnifeUtils.findRequiredView(view, R.id.tvCancel, "method 'onCancelClick'").setOnClickListener(new FirmwareStagingCancelClickListener(dialog));
    }

    /**
     * unbind does nothing, so the dialog's fields and the click listeners stay set.
     */
    @Override
    public void unbind() {
    }
}

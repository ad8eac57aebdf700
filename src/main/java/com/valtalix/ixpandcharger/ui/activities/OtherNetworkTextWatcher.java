/*
 * Keeps the activity's continue button in step with text input. After each edit it disables
 * continuing when the edited text is empty, or when the password section is visible and the
 * password field is empty, and enables it otherwise.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text输入选择变化监听器
 */
public final class OtherNetworkTextWatcher implements TextWatcher {
    public final OtherNetworkActivity activity;

    public OtherNetworkTextWatcher(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The password check applies only while mPasswordConstraintLayout is VISIBLE, so a hidden
        // password section never blocks continuing.
        if (TextUtils.isEmpty(editable.toString()))
            activity.setContinueEnabled(false);
        else if (activity.mPasswordConstraintLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(activity.mPasswordEditText.getText().toString()))
            activity.setContinueEnabled(false);
        else activity.setContinueEnabled(true);
    }
}

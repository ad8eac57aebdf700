/*
 * Decides after each edit whether OtherNetworkActivity gets setLoading(true) or setLoading(false).
 * The decision uses the network name field and, when the password layout is shown, the length of
 * the edited text.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class NetworkNameTextWatcher implements TextWatcher {
    public final OtherNetworkActivity activity;

    public NetworkNameTextWatcher(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        OtherNetworkActivity otherNetworkActivity = this.activity;
        if (TextUtils.isEmpty(otherNetworkActivity.mNetworkNameEditText.getText().toString())) {
            otherNetworkActivity.setLoading(false);
        } else if (otherNetworkActivity.mPasswordConstraintLayout.getVisibility() != 0) {
            otherNetworkActivity.setLoading(true);
        } else {
            String obj = editable.toString();
            // At least eight characters are needed: "abc1234" gives false and "abc12345" gives
            // true.
            if (obj == null || TextUtils.isEmpty(obj) || obj.length() < 8) {
                otherNetworkActivity.setLoading(false);
            } else {
                otherNetworkActivity.setLoading(true);
            }
        }
    }
}

/*
 * Forwards a click on the send-logs row, as wired by AboutActivity_ViewBinding, to onSendLogsClick
 * on the held AboutActivity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class SendLogsClickListener extends ClickListener {
    public final AboutActivity activity;

    public SendLogsClickListener(AboutActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {

        activity.onSendLogsClick();
    }
}

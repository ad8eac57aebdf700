/*
 * Dispatches a view click by kind to the target it was built with. Kind 1 finishes the
 * change-password activity through DeviceHelper, kind 2 runs the charger PIN activity's
 * verifyPasswordAndJoin, and other kinds do nothing.
 */
package handlers;

import android.view.View;

import com.valtalix.ixpandcharger.ui.activities.ChangePasswordActivity;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinUpdateActivity;

import app.charger.support.DeviceHelper;

/**
 * Click listener shared by screens, chosen by kind: 1 cancels the change-password screen, 2 checks
 * the entered charger PIN and joins.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target is cast per kind, so it must be the activity that kind names.
        switch (kind) {
            case 1:
                DeviceHelper.finishWithoutAnimation((ChangePasswordActivity) target);
                return;
            case 2:
                ((ChargerPinUpdateActivity) target).verifyPasswordAndJoin();
                return;
            default:
                return;
        }
    }
}

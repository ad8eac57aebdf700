/*
 * One OnClickListener class serves several screens. The constructor's kind picks a branch in
 * onClick, and target is cast to that branch's screen type, so a kind paired with the wrong target
 * throws ClassCastException on click. Each branch either navigates with DeviceHelper's
 * no-animation helpers or hands the work to a method of the screen.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.DontHaveDeviceActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalStartMigrationActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalTokenLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.SecuringBackUpActivity;
import com.valtalix.ixpandcharger.ui.activities.StillCantFindChargerActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChangePasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.DiscoveryLoadingFragment;
import com.valtalix.ixpandcharger.ui.fragments.ImagePreviewFragment;

import app.charger.support.DeviceHelper;
import logging.Logger;

/**
 * Shared click listener; kind picks the action and the type target is cast to. 6: "try again" on
 * the still-can't-find screen restarts discovery in a fresh task. 7: back on change password.
 * 9: "I don't have a charger" on the connecting screen. 10: tap on an unsupported preview
 * toggles the viewer's top bar. 4: "try again" on the securing-backup failure pane goes back to
 * the connecting pane and starts the backup service again. 2: continue on the migration screen
 * asks for the account email the recovery code is mailed to.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FragmentClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 2: {
                LocalStartMigrationActivity act = (LocalStartMigrationActivity) target;
                Intent intent = new Intent(act, LocalTokenLoginActivity.class);
                // The extra is always set, so the login screen can tell whether it runs for a
                // restore.
                intent.putExtra("extra_value_is_restore_login", act.isRestoreLogin);
                // For restore login the caller's result is passed on, as the screens after it do.
                if (act.isRestoreLogin) {
                    // With FLAG_ACTIVITY_FORWARD_RESULT, the login screen's result goes to the
                    // activity that started this one, not to this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
                DeviceHelper.startActivityNoAnimation(act, intent);
                // This screen finishes only in the restore case, so the forwarded result returns
                // straight to its caller. In the other case it stays below the login screen.
                if (act.isRestoreLogin) {
                    act.finish();
                }
                return;
            }
            case 4:
                // The screen's own static method switches the pane and restarts the service.
                SecuringBackUpActivity.showConnectingState((SecuringBackUpActivity) target);
                return;
            case 6: {
                StillCantFindChargerActivity act = (StillCantFindChargerActivity) target;
                Logger.instance.log("onTryAgain");
                Intent intent = new Intent(act, DiscoveryActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity already in the task, so
                // discovery becomes the only screen and back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                DeviceHelper.startActivityNoAnimation(act, intent);
                // This screen is also finished explicitly, without the exit animation.
                DeviceHelper.finishWithoutAnimation(act);
                return;
            }
            case 7:
                ((ChangePasswordFragment) target).getActivity().onBackPressed();
                return;
            case 9: {
                DiscoveryLoadingFragment fragment = (DiscoveryLoadingFragment) target;
                // No flags are set, and the fragment's activity is not finished.
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), DontHaveDeviceActivity.class));
                return;
            }
            case 10:
                // Same as a tap on a shown image: the viewer toggles its top bar.
                ((ImagePreviewFragment) target).listener.onPreviewClosed();
                return;
            // Any other kind does nothing.
            default:
                return;
        }
    }
}

/*
 * Maps a kind number to one navigation action for the screen passed as target: closing the screen,
 * moving a guide page forward, opening the next sign-up step, or going back to connecting. Each
 * case casts target to its own screen type, so the creator must pair kind and target to match.
 */
package com.google.android.material.datepicker;

import android.content.Intent;
import android.view.View;

import com.valtalix.ixpandcharger.ui.activities.DontHaveDeviceActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalRestoreInfoActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideActivity;
import com.valtalix.ixpandcharger.ui.activities.ReducePrivateAccessSignupActivity;
import com.valtalix.ixpandcharger.ui.activities.SetupAccountActivity;
import com.valtalix.ixpandcharger.ui.activities.SignUpActivity;
import com.valtalix.ixpandcharger.ui.fragments.NetworkJoinErrorFragment;

import app.charger.support.DeviceHelper;

/**
 * One click listener for several screens; kind selects the branch and fixes the type target must
 * have, or the cast throws. Any kind above 11 is handled as the network join error screen.
 */
public final class r_2 implements View.OnClickListener {
    /**
     * kind is fixed at construction and picks a branch in onClick.
     */
    public final int kind;
    /**
     * Held as Object and cast when clicked, so a mismatch only shows when the button is pressed.
     */
    public final Object target;

    public r_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A wrong pairing of kind and target shows up only as a ClassCastException on click, not
        // when the listener is built.
        switch (kind) {
            case 4:
                // The close button leaves the screen the same way the back key does.
                ((DontHaveDeviceActivity) target).onBackPressed();
                return;
            case 5:
                // The cancel button leaves the login screen without trying the password.
                DeviceHelper.finishWithoutAnimation((LocalLoginActivity) target);
                return;
            case 6:
                // The second choice closes the screen with no result, so the caller's restore
                // request counts as cancelled.
                DeviceHelper.finishWithoutAnimation((LocalRestoreInfoActivity) target);
                return;
            case 8: {
                // The guide's own currentPage is passed back in, so the guide decides whether to
                // move on or close; a later page change takes effect on the next click.
                ProductGuideActivity guide = (ProductGuideActivity) target;
                guide.advanceOrFinish(guide.currentPage);
                return;
            }
            case 9: {
                // The account setup screen is opened on top, so backing out of it returns to this screen.
                ReducePrivateAccessSignupActivity activity = (ReducePrivateAccessSignupActivity) target;
                DeviceHelper.startActivityNoAnimation(activity, new Intent(activity, SetupAccountActivity.class));
                return;
            }
            // Opens sign-up on top of account setup, following the same pattern as kind 9.
            case 10: {
                SetupAccountActivity activity = (SetupAccountActivity) target;
                DeviceHelper.startActivityNoAnimation(activity, new Intent(activity, SignUpActivity.class));
                return;
            }
            // Leaves sign-up the way the back key would.
            case 11:
                ((SignUpActivity) target).onBackPressed();
                return;
            // Every kind not listed here, such as 7 or anything below 4, lands in this branch and
            // casts target to NetworkJoinErrorFragment.
            default:
                // Goes back to connecting with the try-again flag set; the other button of this
                // screen passes false.
                ((NetworkJoinErrorFragment) target).navigateToConnecting(true);
                return;
        }
    }
}

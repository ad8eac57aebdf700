/*
 * One listener class serves several screens: onClick switches on index and casts target to the
 * activity that index expects, so pairing an index with the wrong target throws ClassCastException
 * on click.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.LetsFindChargerActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalRegistrationOptionActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;

import app.charger.support.DeviceHelper;

/**
 * Shared click listener; index picks the action and the type target is cast to.
 * 4: "Next" on the find-charger screen starts discovery. 5: "Sign up" on the registration choice
 * opens local sign-up. 6: cancel on local sign-up goes back.
 */
public final class IndexedClickListener implements View.OnClickListener {
    /**
     * Picks the case in onClick; fixed at construction.
     */
    public final int index;
    public final Object target;

    public IndexedClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 4: {
                LetsFindChargerActivity act = (LetsFindChargerActivity) target;
                // The find-charger activity is both the Intent's context and the one that launches
                // it.
                DeviceHelper.startActivityNoAnimation(act, new Intent(act, DiscoveryActivity.class));
                return;
            }
            case 5: {
                LocalRegistrationOptionActivity act = (LocalRegistrationOptionActivity) target;
                DeviceHelper.startActivityNoAnimation(act, new Intent(act, LocalSignUpActivity.class));
                return;
            }
            case 6:
                ((LocalSignUpActivity) target).onBackPressed();
                return;
            // An index with no case does nothing, so the click is silently ignored.
            default:
                return;
        }
    }
}

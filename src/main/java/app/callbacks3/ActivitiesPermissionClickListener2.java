/*
 * Handles three kinds of ActivitiesFragment taps by actionId. Id 0 opens the location permission
 * screen, and id 1 records the charger PIN card as shown and opens its learn-more screen. Any
 * other id dismisses the backup-complete card through the fragment's static dismissCard.
 */
package app.callbacks3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinLearnMoreActivity;
import com.valtalix.ixpandcharger.ui.activities.LocationPermissionActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

// Click handler for ActivitiesFragment cards; actionId selects which card action runs.
public final class ActivitiesPermissionClickListener2 implements View.OnClickListener {
    public final int actionId;
    public final ActivitiesFragment fragment;

    public ActivitiesPermissionClickListener2(final ActivitiesFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch(this.actionId) {
            default: {
                // No preference is written when this card is dismissed, unlike the PIN branch.
                ActivitiesFragment.dismissCard(this.fragment.backupCompleteCard);
                return;
            }
            case 1: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                final SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                // This is the same key that ActivitiesLinkClickListener sets for id 2. Here the
                // card view is not hidden; only the flag is written before navigating away.
                edit.putBoolean("KEY_HAS_SHOWN_CHARGER_PIN_CARD", true);
                edit.apply();
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), ChargerPinLearnMoreActivity.class));
                return;
            }
            case 0: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), LocationPermissionActivity.class));
                return;
            }
        }
    }
}

/*
 * Handles ActivitiesFragment tip and learn-more taps by actionId. Id 0 hides the charging tips
 * card and stores KEY_HAS_SHOWN_CHARGING_TIPS_CARD, id 1 opens the backup learn-more screen, and
 * any other id dismisses the backup learn-more card.
 */
package app.callbacks3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import com.valtalix.ixpandcharger.ui.activities.BackUpLearnMoreActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

// Click handler for ActivitiesFragment cards; actionId selects which card action runs.
public final class ActivitiesTipsClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActivitiesFragment fragment;

    public ActivitiesTipsClickListener(final ActivitiesFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch(this.actionId) {
            default: {
                // Dismissing this card writes no preference, unlike case 0.
                ActivitiesFragment.dismissCard(this.fragment.backupLearnMoreCard);
                return;
            }
            case 1: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), BackUpLearnMoreActivity.class));
                return;
            }
            case 0: {
                final ActivitiesFragment fragment = this.fragment;
                // The view is hidden immediately, while apply persists the flag in the background
                // afterwards.
                fragment.chargingTipsCard.setVisibility(View.GONE);
                final SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                edit.putBoolean("KEY_HAS_SHOWN_CHARGING_TIPS_CARD", true);
                edit.apply();
                return;
            }
        }
    }
}

/*
 * Routes ActivitiesFragment link taps by actionId. Id 0 opens the private-access learn-more URL,
 * id 1 opens login, and id 2 hides the charger PIN card and records that it was shown. Any other
 * id starts an asynchronous cloud config fetch. Branch 2 writes the same
 * KEY_HAS_SHOWN_CHARGER_PIN_CARD key that ActivitiesPermissionClickListener2 sets for its id 1, so
 * either path sets the flag to true.
 */
package app.callbacks3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import app.tasks.DeferredAction;
import app.cloudconfig.CloudConfigApiClient;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

// Click handler for ActivitiesFragment cards; actionId selects which card action runs.
public final class ActivitiesLinkClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActivitiesFragment fragment;

    public ActivitiesLinkClickListener(final ActivitiesFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch(this.actionId) {
            default: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                // fetchConfigAsync receives a DeferredAction built with code 6 and this fragment.
                // onClick returns at once and does not wait for the fetch to finish.
                CloudConfigApiClient.fetchConfigAsync(new DeferredAction(6, fragment));
                return;
            }
            case 0: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                try {
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    // NEW_TASK is added so the view intent can be started as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(fragment.getResources().getString(R.string.private_access_learn_more_url)));
                    DeviceHelper.startActivityNoAnimation(fragment.getActivity(), intent);
                }
                catch (final Exception ex) {
                    // Any exception from resolving, parsing or launching ends in a short toast
                    // showing its message, and it does not propagate out of the click.
                    Toast.makeText(fragment.getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), LogInActivity.class));
                return;
            }
            case 2: {
                final ActivitiesFragment fragment = this.fragment;
                fragment.chargerPinCard.setVisibility(View.GONE);
                final SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                edit.putBoolean("KEY_HAS_SHOWN_CHARGER_PIN_CARD", true);
                // The card is already hidden before the flag is stored; apply persists the change
                // in the background.
                edit.apply();
                return;
            }
        }
    }
}

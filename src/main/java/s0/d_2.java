/*
 * Handles the restriction status lookup by showing or hiding the activities screen's card for
 * turning off permission auto-reset. target holds the ActivitiesFragment. onStatus logs the raw
 * status. On a qualifying status it makes the card visible and attaches a click listener that
 * carries both the fragment and the status.
 */
package s0;

import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.callbacks3.AutoResetClickListener;
import app.charger.support.DeviceHelper;

/**
 * Receiver of the unused-app restrictions status, chosen by kind; only kind 8 (the activities
 * screen) is used by the app. The library's own kind 1 (a media-source callback) is not carried
 * here, as it reaches into the player library's internals.
 */
public final class d_2 implements DeviceHelper.RestrictionStatusRequest {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStatus(int status) {
        switch (kind) {
            default: {
                // Every kind takes this branch, so target must be an ActivitiesFragment or the
                // cast throws.
                ActivitiesFragment fragment = (ActivitiesFragment) target;
                timber.log.Timber.Forest.d("checkAutoResetEnabled: appRestrictionsStatus - " + status, new Object[0]);
                // 3, 4 and 5 mean the system may reset this app's permissions when it is unused
                // (backport, API 30 and API 31); only then is the card offered. 0 to 2 (error,
                // not available, disabled) hide it.
                if (status == 3 || status == 4 || status == 5) {
                    fragment.disableAutoResetCard.setVisibility(View.VISIBLE);
                    // Each qualifying report sets a new listener that replaces the previous one,
                    // so the click always sees the latest status.
                    fragment.disableAutoResetCard.setOnClickListener(new AutoResetClickListener(fragment, status));
                } else {
                    // GONE rather than INVISIBLE, so the hidden card takes no layout space.
                    fragment.disableAutoResetCard.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}

/*
 * Handles a click on the activities screen's notification prompt: if the flag given at
 * construction is true it asks for POST_NOTIFICATIONS under request code 20009, otherwise it opens
 * the app's settings page.
 */
package app.callbacks3;

import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

public final class ActivitiesPermissionClickListener implements View.OnClickListener {
    public final ActivitiesFragment fragment;

    public final boolean notificationsEnabled;

    public ActivitiesPermissionClickListener(ActivitiesFragment fragment, boolean notificationsEnabled) {
        this.fragment = fragment;
        this.notificationsEnabled = notificationsEnabled;
    }

    @Override
    public final void onClick(View v) {
        if (notificationsEnabled) {
            fragment.requestAppPermissions(20009, new String[]{"android.permission.POST_NOTIFICATIONS"});
        } else {
            fragment.openAppSettings();
        }
    }
}

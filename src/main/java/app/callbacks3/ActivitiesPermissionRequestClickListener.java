/*
 * Handles a storage-permission prompt in ActivitiesFragment. When requestPermissions is true, a
 * tap requests read and write external storage under request code 20005; otherwise it opens the
 * app's settings.
 */
package app.callbacks3;

import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

public final class ActivitiesPermissionRequestClickListener implements View.OnClickListener {
    public final ActivitiesFragment fragment;
    public final boolean requestPermissions;

    public ActivitiesPermissionRequestClickListener(final ActivitiesFragment fragment, final boolean requestPermissions) {
        this.fragment = fragment;
        this.requestPermissions = requestPermissions;
    }

    @Override
    public final void onClick(final View view) {
        final int defaultIndex = ActivitiesFragment.defaultIndex;
        final ActivitiesFragment fragment = this.fragment;
        // The flag is final, so a given instance takes the same path on every tap.
        if (this.requestPermissions) {
            fragment.requestAppPermissions(20005, new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" });
            return;
        }
        fragment.openAppSettings();
    }
}

/*
 * Adapts an upgrade-availability result into the fragment's onAppUpgradeChecked call, always
 * passing false as the second argument, so one object can serve both callback interfaces it
 * implements.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.charger.support.DeviceHelper;

public final class ActivitiesUpgradeCallback implements ActivitiesFragment.ActivitiesUpgradeCallback, DeviceHelper.UpgradeCallback {
    public final ActivitiesFragment fragment;

    public ActivitiesUpgradeCallback(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean isAvailable) {
        fragment.onAppUpgradeChecked(isAvailable, false);
    }
}

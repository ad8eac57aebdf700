/*
 * Runs an action on a host activity by actionId. Id 0 treats the activity as a DiscoveryActivity
 * and calls its handleBleTimeout. Any other id opens ChargingNotSupportedActivity and finishes the
 * current activity.
 */
package app.callbacks3;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.ui.activities.ChargingNotSupportedActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;
import com.valtalix.ixpandcharger.ui.fragments.WiFiConnectedFragment;

public final class ActivityDispatchRunnable implements Runnable {
    public final int actionId;
    public final Activity activity;

    /**
     * A FragmentActivity is taken but stored as a plain Activity. Case 0 casts it back, so that
     * case needs a DiscoveryActivity or it throws ClassCastException.
     */
    public ActivityDispatchRunnable(final FragmentActivity activity, final int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch(this.actionId) {
            default: {
                final Activity activity = this.activity;
                final int defaultValue = WiFiConnectedFragment.DEFAULT_VALUE;
                DeviceHelper.startActivityNoAnimation(activity, new Intent(activity, ChargingNotSupportedActivity.class));
                // The caller is finished right after the new screen is started, and both steps
                // skip transition animations.
                DeviceHelper.finishWithoutAnimation(activity);
                return;
            }
            case 0: {
                final Activity activity = this.activity;
                final String tag = OnboardingFragment.TAG;
                ((DiscoveryActivity) activity).handleBleTimeout();
                return;
            }
        }
    }
}

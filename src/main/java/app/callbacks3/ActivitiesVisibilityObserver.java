/*
 * Reacts to Boolean updates for two parts of the activities screen, chosen by the kind given at
 * construction. Kind 0 shows or hides the banner. Other kinds forward the value to a UI-thread
 * update on the fragment's activity.
 */
package app.callbacks3;

import android.view.View;
import androidx.lifecycle.Observer;

import app.ui.UiUpdateRunnable;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

public final class ActivitiesVisibilityObserver implements Observer {
    public final int kind;
    public final ActivitiesFragment fragment;

    public ActivitiesVisibilityObserver(ActivitiesFragment activitiesFragment, int i) {
        this.kind = i;
        this.fragment = activitiesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        ActivitiesFragment activitiesFragment = this.fragment;
        switch (i) {
            case 0:
                Boolean bool = (Boolean) obj;
                int i2 = ActivitiesFragment.defaultIndex;
                activitiesFragment.getClass();
                if (bool.booleanValue()) {
                    activitiesFragment.bannerView.setVisibility(View.VISIBLE);
                    // The close button's listener is attached each time true arrives, and
                    // setOnClickListener replaces any listener set earlier.
                    activitiesFragment.bannerView.findViewById(R.id.ivClose).setOnClickListener(new ActivitiesButtonClickListener(activitiesFragment, 3));
                    return;
                }
                activitiesFragment.bannerView.setVisibility(View.GONE);
                return;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // The update is dropped when the fragment has no activity or the activity is
                // finishing, so nothing is posted to a null or closing activity.
                if (activitiesFragment.getActivity() != null && !activitiesFragment.getActivity().isFinishing()) {
                    activitiesFragment.getActivity().runOnUiThread(new UiUpdateRunnable(1, activitiesFragment, booleanValue));
                    return;
                }
                return;
        }
    }
}

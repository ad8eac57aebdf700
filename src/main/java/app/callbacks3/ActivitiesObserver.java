/*
 * Reacts to Boolean values delivered through an androidx Observer for the activities screen. The
 * kind fixed at construction picks one of two behaviours. Kind 0 switches between the backup
 * prompt and the loaded activity list. Any other kind shows the loading view and hides the
 * fragment's content views, then hides only the loading view once the flag turns false.
 */
package app.callbacks3;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import com.valtalix.ixpandcharger.ui.activities.SecuringBackUpActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

public final class ActivitiesObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 for the backup-state handler, every other value for the
     * loading handler.
     */
    public final int kind;
    public final ActivitiesFragment fragment;

    public ActivitiesObserver(ActivitiesFragment activitiesFragment, int i) {
        this.kind = i;
        this.fragment = activitiesFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        ActivitiesFragment activitiesFragment = this.fragment;
        switch (i) {
            case 0:
                // The value must be a non-null Boolean; a null would throw on unboxing in the test
                // below.
                Boolean bool = (Boolean) obj;
                int i2 = ActivitiesFragment.defaultIndex;
                activitiesFragment.getClass();
                if (bool.booleanValue()) {
                    // True means the prompt is no longer needed, so it is hidden before the list
                    // is refreshed; the securing screen is started first, but only when the
                    // setting asks for it.
                    activitiesFragment.backupPromptView.setVisibility(View.GONE);
                    if (AppSettings.shouldShowSecuringBackUp()) {
                        DeviceHelper.startActivityNoAnimation(activitiesFragment.getActivity(), new Intent(activitiesFragment.getActivity(), SecuringBackUpActivity.class));
                    }
                    activitiesFragment.refreshActivities();
                    return;
                }
                // False leaves the list as it is and asks the fragment to show the prompt instead.
                activitiesFragment.showBackupPrompt();
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                int i3 = ActivitiesFragment.defaultIndex;
                activitiesFragment.getClass();
                if (bool2.booleanValue()) {
                    // Loading true shows the loading view and hides all six content views, so only
                    // the loading view remains visible among these seven.
                    activitiesFragment.loadingView.setVisibility(View.VISIBLE);
                    activitiesFragment.contentView.setVisibility(View.GONE);
                    activitiesFragment.headerView.setVisibility(View.GONE);
                    activitiesFragment.summaryView.setVisibility(View.GONE);
                    activitiesFragment.listView.setVisibility(View.GONE);
                    activitiesFragment.footerView.setVisibility(View.GONE);
                    activitiesFragment.actionView.setVisibility(View.GONE);
                    return;
                }
                // When loading ends only the spinner is hidden; the status card that the loaded
                // data showed stays.
                activitiesFragment.loadingView.setVisibility(View.GONE);
                return;
        }
    }
}

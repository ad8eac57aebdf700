/*
 * LiveData observer serving three targets, selected by type. Type 0 hides the home screen's active
 * bottom bar while a restore runs and shows it again afterwards. Type 1 replaces a contacts
 * restore fragment's list and refreshes it. Any other type rebuilds the photos fragment's timeline
 * when population is reported. The target object must match the type, or the cast fails.
 */
package app.callbacks2;

import android.view.View;
import androidx.lifecycle.Observer;

import com.valtalix.ixpandcharger.adapters.PhotoTimelineAdapter;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

import java.util.List;

import logging.Logger;

public final class HomeRestoreObserver implements Observer {
    public final int type;
    public final Object target;

    public HomeRestoreObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                final HomeActivity homeActivity = (HomeActivity) obj2;
                final Boolean bool = (Boolean) obj;
                boolean z = HomeActivity.isActive;
                homeActivity.getClass();
                Logger.tree.debug("isRestoreInProgress = " + bool, new Object[0]);
                // When a restore ends, the bar is shown again only if a tab other than 0 is
                // selected; on tab 0 it is left as it is.
                if (!bool.booleanValue()) {
                    if (homeActivity.selectedTab != 0) {
                        // useSecondaryBar decides which of the two bars is in use, so only that
                        // one is hidden or shown and the other is left untouched.
                        if (homeActivity.useSecondaryBar) {
                            homeActivity.secondaryBar.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            homeActivity.primaryBar.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    return;
                }
                if (homeActivity.useSecondaryBar) {
                    homeActivity.secondaryBar.setVisibility(View.GONE);
                    return;
                } else {
                    homeActivity.primaryBar.setVisibility(View.GONE);
                    return;
                }
            case 1:
                ContactsRestoreFragment contactsRestoreFragment = (ContactsRestoreFragment) obj2;
                // The observed List object itself is kept, not a copy, so later changes to that
                // list object show up in the fragment's field.
                contactsRestoreFragment.contacts = (List) obj;
                contactsRestoreFragment.refreshContactList();
                return;
            default:
                PhotosFragment photosFragment = (PhotosFragment) obj2;
                Boolean bool2 = (Boolean) obj;
                int i2 = PhotosFragment.DEFAULT_INDEX;
                photosFragment.getClass();
                Logger.tree.debug("photoPopulatedObserver : observe populated = " + bool2, new Object[0]);
                // A null value changes nothing. True rebuilds the timeline and false rebuilds it
                // empty, which shows the empty state without the former rows.
                if (bool2 != null && bool2.booleanValue()) {
                    photosFragment.showTimeline();
                    // Without a callback, nothing beyond showTimeline happens, since the timeline
                    // data is read from the callback.
                    if (photosFragment.callback != null) {
                        PhotoTimelineAdapter photoTimelineAdapter = photosFragment.photoAdapter;
                        if (photoTimelineAdapter != null) {
                            // Clearing both selection sets before notifying drops any selection
                            // that would point at rows of the old timeline.
                            photoTimelineAdapter.selectedHeaders.clear();
                            photoTimelineAdapter.selectedPositions.clear();
                            photoTimelineAdapter.notifyDataSetChanged();
                            photosFragment.invalidateTimelineDecorations();
                        }
                        // The callback is refreshed before getTimeline is read, so the adapter is
                        // rebuilt from the refreshed data.
                        photosFragment.callback.refresh();
                        photosFragment.setupRecyclerAdapter(photosFragment.callback.getTimeline());
                        return;
                    }
                    return;
                }
                if (bool2 != null && !bool2.booleanValue()) {
                    photosFragment.setupRecyclerAdapter(false);
                    return;
                }
                return;
        }
    }
}

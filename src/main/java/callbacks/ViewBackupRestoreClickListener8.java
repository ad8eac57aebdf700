/*
 * Picks one of two card actions on the activities fragment by mode. The first hides a card and
 * clears the launch intent extra behind it; the second hands off to the fragment.
 */
package callbacks;

import android.content.Intent;
import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

/**
 * Clicks on two cards of the activities screen, chosen by mode: 0 closes the "space freed up" card
 * and drops the extra that showed it, so it does not come back on the next resume; 1 is Continue
 * on the "backup set up later" card and opens the backup settings.
 */
public final class ViewBackupRestoreClickListener8 implements View.OnClickListener {
    public final ActivitiesFragment fragment;
    public final int mode;

    public ViewBackupRestoreClickListener8(ActivitiesFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            fragment.freeUpSpaceCard.setVisibility(View.GONE);
            // getActivity() is null while the fragment is detached; the card is still hidden then,
            // but the extra stays.
            Intent intent = fragment.getActivity() == null ? null : fragment.getActivity().getIntent();
            if (intent != null) {
                intent.removeExtra("EXTRA_FREED_UP_MEDIA_SIZE");
            }
        } else {
            // Every mode other than 0 lands here, not only 1.
            fragment.onEnableNow();
        }
    }
}

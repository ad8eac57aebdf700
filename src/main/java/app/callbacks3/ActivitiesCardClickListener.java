/*
 * Handles taps on ActivitiesFragment cards by actionId. Ids 0 and 1 open the product guide or the
 * transfer-to-PC screen. Id 2 starts a firmware check unless one is already running, id 3 hides
 * the firmware status card, and any other id hides the update card. Each branch reads and writes
 * the shared fragment's fields directly, so its views must already exist when a click arrives.
 */
package app.callbacks3;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.charger.support.BackupTrigger;
import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideActivity;
import com.valtalix.ixpandcharger.ui.activities.TransferToPCActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

// Click handler for ActivitiesFragment cards; actionId selects which card action runs.
public final class ActivitiesCardClickListener implements View.OnClickListener {
    /**
     * This value is fixed when the listener is built. A value that matches no case falls to the
     * default branch and is not rejected.
     */
    public final int actionId;
    public final ActivitiesFragment fragment;

    public ActivitiesCardClickListener(final ActivitiesFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch(this.actionId) {
            default: {
                // Clearing updateCardVisible together with hiding the view keeps the fragment's
                // flag in step with what is on screen.
                this.fragment.updateCard.setVisibility(View.GONE);
                this.fragment.updateCardVisible = false;
                return;
            }
            case 3: {
                this.fragment.firmwareStatusCard.setVisibility(View.GONE);
                return;
            }
            case 2: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                // While BackupTrigger reports an upgrade in progress, the tap only shows a long
                // toast and the check card stays in place.
                if (BackupTrigger.isUpgradeInProgress()) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.str_fw_check_in_progress_pls_wait), Toast.LENGTH_LONG).show();
                }
                else {
                    // The card is dismissed only after handleBeacon returns, so a throwing call
                    // leaves it visible.
                    BackupTrigger.getInstance().handleBeacon("ActivitiesFragment", fragment.getActivity(), 1, true);
                    ActivitiesFragment.dismissCard(fragment.firmwareCheckCard);
                }
                return;
            }
            case 1: {
                this.fragment.transferCard.setVisibility(View.GONE);
                DeviceHelper.startActivityNoAnimation(this.fragment.getActivity(), new Intent(this.fragment.getActivity(), TransferToPCActivity.class));
                return;
            }
            case 0: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                final Intent intent = new Intent(fragment.getActivity(), ProductGuideActivity.class);
                intent.putExtra("ProductGuide", "CHARGER_CARD_GUIDE");
                // Unlike case 1, no card is hidden here; the guide opens and the fragment's cards
                // are left as they were.
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), intent);
                return;
            }
        }
    }
}

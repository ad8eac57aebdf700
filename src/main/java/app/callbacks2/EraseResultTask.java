/*
 * Runnable that ends the erase-all-data screen: it hides the progress overlay, shows a toast made
 * of the erased-all-data text plus a success or failure word, and finishes the activity without
 * animation. It touches views, so it must run on the UI thread.
 */
package app.callbacks2;

import android.view.View;
import android.widget.Toast;

import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.EraseAllDataActivity;

public final class EraseResultTask implements Runnable {
    public final EraseAllDataActivity activity;
    public final boolean success;

    public EraseResultTask(EraseAllDataActivity eraseAllDataActivity, boolean z) {
        this.activity = eraseAllDataActivity;
        this.success = z;
    }

    @Override
    public final void run() {
        EraseAllDataActivity eraseAllDataActivity = this.activity;
        eraseAllDataActivity.binding.progressOverlay.setVisibility(View.GONE);
        StringBuilder q = new StringBuilder().append(eraseAllDataActivity.getString(R.string.str_erased_all_data));
        // The two strings are joined with no separator, so any spacing must come from the string
        // resources.
        q.append(this.success ? eraseAllDataActivity.getString(R.string.str_successful) : eraseAllDataActivity.getString(R.string.str_failed));
        Toast.makeText(eraseAllDataActivity, q.toString(), Toast.LENGTH_SHORT).show();
        DeviceHelper.finishWithoutAnimation(eraseAllDataActivity);
    }
}

/*
 * Runnable that shows a short toast for the other-network screen. The text is resolved from the
 * resource through the activity, and the toast is shown with the application context.
 */
package app.callbacks2;

import android.widget.Toast;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity;

public final class ShowToastTask implements Runnable {
    public final OtherNetworkActivity activity;
    public final int messageResId;

    public ShowToastTask(OtherNetworkActivity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override
    public final void run() {
        int duration = Toast.LENGTH_SHORT;
        Toast.makeText(App.instance.getApplicationContext(), activity.getString(messageResId), duration).show();
    }
}

/*
 * Shows the cannot-turn-on-Wi-Fi message as a long toast. The text is resolved through the stored
 * activity, while the toast itself uses the application context.
 */
package app.callbacks3;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

public final class WifiErrorToastRunnable implements Runnable {
    public final Activity activity;
    public final int messageResId;

    public WifiErrorToastRunnable(final FragmentActivity activity) {
        this.activity = activity;
        // The resource is fixed at construction, so every instance shows the same string.
        this.messageResId = R.string.str_not_able_to_turn_on_wifi;
    }

    @Override
    public final void run() {
        Toast.makeText(App.instance.getApplicationContext(), this.activity.getString(this.messageResId), Toast.LENGTH_LONG).show();
    }
}

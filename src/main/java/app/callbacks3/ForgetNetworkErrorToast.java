/*
 * Shows a long toast saying the network could not be forgotten. The text is looked up through the
 * given activity but shown on the application context, and the message id is fixed at
 * construction.
 */
package app.callbacks3;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

public final class ForgetNetworkErrorToast implements Runnable {
    public final Activity activity;

    public final int messageId;

    public ForgetNetworkErrorToast(FragmentActivity activity) {
        this.activity = activity;
        this.messageId = R.string.str_unable_to_forget_network;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(App.instance.getApplicationContext(), activity.getString(messageId), Toast.LENGTH_LONG);
        toast.show();
    }
}

/*
 * Runnable that shows a message in one of two ways, chosen by targetType. Type 0 writes a string
 * resource into the PIN update screen's label and brings the form back. Any other type shows a
 * long toast, using message when it was given and otherwise resolving messageResId through
 * context.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinUpdateActivity;
import com.valtalix.ixpandcharger.ui.fragments.ManualWifiConnectionFragment;

import app.charger.support.DeviceHelper;

public final class ShowMessageTask implements Runnable {
    /**
     * Type 0 requires context to be a ChargerPinUpdateActivity, and the String constructor always
     * sets type 1.
     */
    public final int targetType;
    public final Activity context;
    public final int messageResId;
    /** A message given as text; null when messageResId names it. */
    public final String message;

    /**
     * When this constructor is used for the toast path, context must be non-null because the text
     * is looked up through it.
     */
    public ShowMessageTask(Activity context, int messageResId, int targetType) {
        this.targetType = targetType;
        this.context = context;
        this.messageResId = messageResId;
        this.message = null;
    }

    /** Shows message as a long toast. */
    public ShowMessageTask(String message) {
        this.targetType = 1;
        this.context = null;
        this.messageResId = 0;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (targetType) {
            case 0:
                ChargerPinUpdateActivity pinActivity = (ChargerPinUpdateActivity) context;
                pinActivity.binding.labelView.setText(pinActivity.getString(messageResId));
                // Shows the form, hides the container and resets the web view through
                // initSpinnerWebView.
                pinActivity.binding.formLayout.setVisibility(View.VISIBLE);
                pinActivity.binding.containerLayout.setVisibility(View.GONE);
                DeviceHelper.initSpinnerWebView(pinActivity.binding.webView);
                break;
            default:
                ManualWifiConnectionFragment.ManualWifiCompanion companion = ManualWifiConnectionFragment.Companion;
                // The toast itself uses the application context, so context is needed only for the
                // resource lookup.
                Toast.makeText(App.instance.getApplicationContext(), message != null ? message : context.getString(messageResId), Toast.LENGTH_LONG).show();
                break;
        }
    }
}

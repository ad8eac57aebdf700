/*
 * Shows a status message on SideLinkAlreadyConnectedFragment. It sets the text, sets the alignment
 * from DeviceHelper.getSetupProgressStep for that text, reveals the status container and sets up
 * the spinner web view on it. Because it touches views, it has to run on the UI thread.
 */
package app.callbacks3;

import android.view.View;
import android.widget.TextView;

import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.ui.fragments.SideLinkAlreadyConnectedFragment;

public final class SideLinkStatusRunnable implements Runnable {
    public final SideLinkAlreadyConnectedFragment fragment;
    public final String text;

    public SideLinkStatusRunnable(final SideLinkAlreadyConnectedFragment fragment, final String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        final SideLinkAlreadyConnectedFragment fragment = this.fragment;
        final TextView statusText = fragment.statusText;
        final String text = this.text;
        statusText.setText(text);
        // The value from getSetupProgressStep is passed to setTextAlignment, so it has to be one
        // of View's text alignment constants.
        fragment.statusText.setTextAlignment(DeviceHelper.getSetupProgressStep(text));
        fragment.statusContainer.setVisibility(View.VISIBLE);
        DeviceHelper.initSpinnerWebView(fragment.statusContainer);
    }
}

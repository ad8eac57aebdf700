/*
 * Switches a ConnectionTypeFragment into its progress state. It sets the status text, shows the
 * progress layout, hides the message layout and sets up the spinner web view. Because it touches
 * views, it has to run on the UI thread.
 */
package app.callbacks3;

import android.view.View;
import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.ui.fragments.ConnectionTypeFragment;

public final class ConnectionTypeTextRunnable implements Runnable {
    public final ConnectionTypeFragment fragment;
    public final String text;

    public ConnectionTypeTextRunnable(final ConnectionTypeFragment fragment, final String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        final ConnectionTypeFragment fragment = this.fragment;
        fragment.statusTextView.setText(this.text);
        fragment.binding.progressLayout.setVisibility(View.VISIBLE);
        fragment.binding.messageLayout.setVisibility(View.GONE);
        DeviceHelper.initSpinnerWebView(fragment.binding.spinnerWebView);
    }
}

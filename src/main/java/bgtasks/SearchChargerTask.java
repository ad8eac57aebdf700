/*
 * Dispatches on kind. For kind 5 it logs the ssid and runs a JoinPasswordStatusRunnable for the
 * target fragment on the calling thread; any other kind does nothing.
 */
package bgtasks;

import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

import app.callbacks3.JoinPasswordStatusRunnable;
import logging.Logger;

/**
 * Background step with a target, a kind and the network searched on. Kind 5: the charger has
 * joined the home network, so it is looked for there and the join screen routes on the result.
 */
public final class SearchChargerTask implements Runnable {
    public final Object target;
    public final int kind;
    public final String ssid;

    public SearchChargerTask(Object target, int kind, String ssid) {
        this.target = target;
        this.kind = kind;
        this.ssid = ssid;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                // For kind 5, target must be a JoinSidelinkPasswordFragment, or this cast throws
                // ClassCastException. ssid is used only in the log line.
                JoinSidelinkPasswordFragment fragment = (JoinSidelinkPasswordFragment) target;
                Logger.instance.log("searchChargerOnNetwork ssid = " + ssid);
                new JoinPasswordStatusRunnable(fragment, 0).run();
                return;
            }
            default:
                return;
        }
    }
}

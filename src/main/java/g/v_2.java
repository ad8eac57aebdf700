/*
 * Runnable that picks its action by kind. Kind 9 closes a vault through VaultManager with the
 * app's storage location and a path. Every other kind runs NetworkModeRunnable with the same
 * target, kind and argument.
 */
package g;

import com.valtalix.ixpandcharger.App;

import app.device.Actions;
import tasks.NetworkModeRunnable;
import vault.VaultManager;

/**
 * Background step with a target, a kind and one argument. Kind 9 closes the vault at the given
 * path on the connected storage; the network-mode kinds (10) go to NetworkModeRunnable.
 */
public final class v_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public v_2(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Target and argument are cast by kind, so here they must be a VaultManager and a
            // String.
            case 9:
                ((VaultManager) target).closeVault(App.storageLocation, (String) argument);
                return;
            default:
                new NetworkModeRunnable(target, kind, (Actions.NetworkMode) argument).run();
                return;
        }
    }
}

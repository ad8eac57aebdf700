/*
 * Runnable that, for kind 1 only, sets the vault-ready setting back to true; every other kind
 * returns without doing anything.
 */
package a3;

import app.prefs.AppSettings;

/**
 * Background step with no target; kind picks the work.
 * 1: the local vault password change has finished, so the vault is marked ready again (the change
 * marks it not ready before it starts, see app.dispatch.DispatchRunnable kind 14).
 */
public final class a_2 implements Runnable {
    /**
     * Fixed at construction; only the value 1 has any effect in run.
     */
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                AppSettings.setVaultReady(true);
                return;
            default:
                return;
        }
    }
}

package vault;

import app.backup.OperationStatus;

/**
 * VaultManager calls these in list order on the thread that performed the vault operation.
 */
public interface VaultListener {

    /**
     * Called on vault created
     **/
    void onVaultCreated();

    /**
     * Called when a vault operation fails
     *
     * @param error error
     **/
    void onError(OperationStatus error);

    /**
     * Called after vault closed
     **/
    void onVaultClosed();

    /**
     * Called on vaults configuration changed
     **/
    void onConfigChanged();

    /**
     * Called on vault removed
     **/
    void onVaultRemoved();

    /**
     * Called on vault opened
     **/
    void onVaultOpened();

    /**
     * Called after the vault password was changed
     **/
    default void onPasswordChanged() {
    }

}

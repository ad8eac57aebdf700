/*
 * Runnable that, for any kind, treats target as a SecuringBackUpService, first as the file entry
 * being moved and second as the status of the failed move. It registers a listener with the
 * connection manager and then starts a connection attempt. When that attempt reports, the listener
 * either lets the backup controller proceed or hands the same status and entry back to
 * onMoveError.
 */
package androidx.fragment.app;

import com.valtalix.ixpandcharger.services.SecuringBackUpService;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.device.DeviceConnectionManager;
import logging.Logger;

/**
 * Main-thread step of a service, chosen by kind (3 is the securing backup service retrying a move
 * that failed for lack of a connection); first and second are the values handed along.
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public e_2(int kind, Object target, Object first, Object second) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                final SecuringBackUpService service = (SecuringBackUpService) target;
                final FileEntry2 currentItem = (FileEntry2) first;
                final OperationStatus operationStatus = (OperationStatus) second;
                Logger.INSTANCE.debug("onMoveError: reconnecting for %s after %s", currentItem.path, operationStatus);
                // The move goes on once the charger is back; a failed reconnect reports the same
                // error again, and onMoveError's retry count ends the attempts.
                DeviceConnectionManager.getInstance().addListener(new DeviceConnectionManager.ConnectionListener() {
                    @Override
                    public void onCompleted(String status, boolean success) {
                        // The listener removes itself as soon as it fires, so each run reacts to
                        // one connection result only, and later connections do not resume the move
                        // a second time.
                        DeviceConnectionManager.getInstance().removeListener(this);
                        if (success) {
                            service.backupController.proceed();
                        } else {
                            service.onMoveError(operationStatus, currentItem);
                        }
                    }
                });
                // The listener is in place before the attempt begins, so no result of this attempt
                // is reported before it is listening.
                DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
                return;
            }
        }
    }
}

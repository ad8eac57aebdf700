/*
 * Reinterprets one untyped reference per callback: encoding a session event to UTF-8 bytes,
 * running a store operation, finishing a copy operation, or filtering files for contact backup.
 * Each method requires the constructor argument to be the type it casts to.
 */
package scheduling;

import android.util.Log;

import app.backup2.ContactBackupHandler;

import app.transfer.TransferTask.Completion;

import app.move.CopyOperation;

import app.backup.FileEntry2;

import filters.FileScanner;

import logging.Logger;

import persistence.StoreOperation;

import sessions.EventGDTLogger;
import sessions.SessionEvent;
import sessions.SessionEvents;

import state.State;

import sync.WorkQueue;

import kotlin.text.Charsets;

import app.listener.TransferListener;

import com.google.android.datatransport.Transformer;

// Serves several unrelated callbacks; each method casts the shared field to the type it expects.
public final class SessionEventEncoder implements WorkQueue.Work, Transformer, FileScanner.ItemFilter, Completion {
    public final Object encoder;

    public SessionEventEncoder(Object encoder) {
        this.encoder = encoder;
    }

    /**
     * Encodes with the shared session-event encoder, logs the text at debug level, and returns its
     * UTF-8 bytes as the transformed value.
     */
    @Override
    public final Object apply(Object obj) {
        EventGDTLogger logger = (EventGDTLogger) this.encoder;
        SessionEvent sessionEvent = (SessionEvent) obj;
        logger.getClass();
        String encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent);
        Log.d("EventGDTLogger", "Session Event: ".concat(encoded));
        return encoded.getBytes(Charsets.UTF_8);
    }

    @Override
    public final Object execute() {
        return ((StoreOperation) this.encoder).perform();
    }

    /**
     * The termination log only records the state. The listener is notified when present, and
     * finishOperation runs in every case.
     */
    @Override
    public final void onDone() {
        State state = ((CopyOperation) this.encoder).getState();
        if (state.getPhase().equals(State.Phase.TERMINATED)) {
            Logger.TREE.info("TMCopyOperation-doExecute: PrepareTransferItems - Operation cancelled and terminated completely.", new Object[0]);
        }
        TransferListener transferListener = ((CopyOperation) this.encoder).transferListener;
        if (transferListener != null) {
            transferListener.onTransferFinished();
        }
        CopyOperation copyOperation = (CopyOperation) this.encoder;
        copyOperation.finishOperation();
    }

    /**
     * Accepts only local entries whose whole name matches the outer handler's pattern, since
     * matches() rejects partial matches.
     */
    @Override
    public final boolean accept(FileEntry2 fileEntry) {
        ContactBackupHandler.ContactEntryHandler contactEntryHandler = (ContactBackupHandler.ContactEntryHandler) this.encoder;
        contactEntryHandler.getClass();
        return fileEntry.isLocal && contactEntryHandler.outer.pattern.matcher(fileEntry.name).matches();
    }
}

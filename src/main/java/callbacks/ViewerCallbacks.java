/*
 * Holds the viewer's delete callback, which wraps a shared DeleteListener. The listener is told of
 * the outcome first and passes it to the activity through an ErrorListener adapter, so cleanup
 * always comes before the viewer reacts.
 */
package callbacks;

import com.valtalix.ixpandcharger.ui.activities.MediaViewerActivity;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback.DeleteCallback;
import app.callback2.ErrorListener;
import app.copy.DeleteListener;

/**
 * Callbacks the media viewer hands to file operations.
 */
public final class ViewerCallbacks {

    /**
     * Has no instances; the class only groups nested types.
     */
    private ViewerCallbacks() {
    }

    /**
     * Result of deleting the viewer's current item. A success first drops the item from the
     * bitmap cache and the database, as every delete does (DeleteListener), then tells the viewer
     * through onDeleteSuccess; a failure goes to the viewer's onError.
     */
    public static final class DeleteHandler implements DeleteCallback {
        /**
         * Receives both outcomes first; the viewer hears through the ErrorListener that was handed
         * to it.
         */
        public final DeleteListener cleanup;

        public DeleteHandler(FileEntry2 item, final MediaViewerActivity activity) {
            // Adapts DeleteListener's outcome to the activity: finish() becomes onDeleteSuccess
            // and onError passes the status on unchanged.
            this.cleanup = new DeleteListener(item, new ErrorListener() {
                @Override
                public void onError(OperationStatus operationStatus) {
                    activity.onError(operationStatus);
                }

                @Override
                public void finish() {
                    activity.onDeleteSuccess();
                }
            });
        }

        @Override
        public void onSuccess() {
            // Success only forwards here; the viewer's reaction comes later through finish().
            cleanup.onSuccess();
        }

        @Override
        public void onError(OperationStatus status) {
            // The status goes through DeleteListener to activity.onError without change.
            cleanup.onError(status);
        }
    }
}

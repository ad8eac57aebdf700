/*
 * Static helper that hands a file URI to other apps through an ACTION_SEND chooser.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a file to other apps through the system share sheet.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * Opens the share chooser for the file behind fileUri (a content URI from the app's file
     * provider); receivers get read permission on it for the duration of the share.
     */
    public static void shareFile(Uri fileUri, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Uses the content resolver's MIME type, or text/plain when it reports none.
        intent.setType(activity.getContentResolver().getType(fileUri) != null ? activity.getContentResolver().getType(fileUri) : "text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Without this grant, a receiving app can't open a content URI it doesn't own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}

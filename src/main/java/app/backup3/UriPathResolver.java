/*
 * Decides by scheme. file Uris give their path directly, other non-content schemes give null, and
 * content Uris go through DocumentsContract when they are documents. Each known document provider
 * maps either to a path built from the document id or to a MediaStore query. All queries go
 * through queryDataColumn, which reads the _data column of the first row.
 */
package app.backup3;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a content or file Uri into a file-system path, or null when it has none.
 */
public final class UriPathResolver {

    private UriPathResolver() {
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" is on the phone's storage, "1234-ABCD:DCIM/a.jpg" on a
                // removable volume mounted under /storage/1234-ABCD.
                String[] parts = documentId.split(":", 2);
                // An id with no colon leaves relative as "", which gives the root of the volume.
                String relative = parts.length > 1 ? parts[1] : "";
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + relative;
                }
                return "/storage/" + parts[0] + "/" + relative;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // Ids with the raw: prefix carry the path itself, so the prefix is cut off.
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                try {
                    // Other ids are numeric row ids added to the public downloads Uri; for
                    // example, "42" becomes row 42. A non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids have the form "type:rowId". For example, "image:42" queries the images
                // table for _id 42, and an unknown type searches the general files table.
                String[] parts = documentId.split(":", 2);
                Uri contentUri;
                if ("image".equals(parts[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(parts[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(parts[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{parts.length > 1 ? parts[1] : ""});
            }
            // Document Uris from other providers give no path here.
            return null;
        }
        // A content Uri that is not a document, such as a MediaStore item Uri, is queried
        // directly.
        return queryDataColumn(context, uri, null, null);
    }

    static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the _data column is requested, and try-with-resources closes the cursor. No row, no
        // _data column, or any exception from the provider, such as a SecurityException, gives
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}

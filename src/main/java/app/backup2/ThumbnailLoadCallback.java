/*
 * Builds thumbnails from vCards while a contact's photo is regenerated. Each vCard is parsed by
 * ContactBackupHandler.Reader.readRecord into a ContactRecord, with its Base64 photo put into a
 * buffer; if the photo decodes, ThumbnailCache.createThumbnails writes the small and large files.
 * The waiting request's callback gets the size it asked for only when the vCard belongs to that
 * request's contact. Every path that does not throw returns true so the scan goes on.
 */
package app.backup2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.backup.FileEntry2;
import app.contacts.provider.ContactsSource;
import app.records.ContactRecord;

import com.valtalix.everest.blocks.backup.FileOperationException;

import java.io.IOException;

public final class ThumbnailLoadCallback implements ContactsSource.VcardCallback {
    public final FileEntry2 file;
    public final ContactBackupHandler.Reader contactSource;
    public final ThumbnailRequest request;

    public ThumbnailLoadCallback(ContactBackupHandler.Reader contactSource, FileEntry2 file,
                                 ThumbnailRequest request) {
        this.contactSource = contactSource;
        this.file = file;
        this.request = request;
    }

    @Override
    public boolean onVcard(String vcard) throws FileOperationException, IOException {
        // The reader fills the buffer with the Base64 encoded contact photo
        StringBuffer photo = new StringBuffer();
        ContactRecord contact = contactSource.readRecord(vcard, file.name, photo);

        // An empty buffer means the vCard has no photo, so nothing is written. Base64.decode
        // throws IllegalArgumentException on malformed text, which leaves onVcard.
        if (photo.length() > 0) {
            byte[] data = Base64.decode(photo.toString(), Base64.DEFAULT);
            // decodeByteArray returns null for undecodable data; such a photo is skipped like a
            // missing one.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return true;
            }

            ContactBackupHandler cbhObj = contactSource.outer;
            ThumbnailCache.ThumbnailPair pair = cbhObj.thumbnailCache.createThumbnails(
                    Long.valueOf(contact.value), contact.label, bitmap);

            // Other contacts in the same file still get thumbnail files but no callback; a match
            // needs the requested contact to be enabled and to have the same label and value as
            // the parsed record.
            if (request != null && request.contact != null &&
                    ((ContactRecord) request.contact).enabled &&
                    ((ContactRecord) request.contact).label.equals(contact.label) &&
                    ((ContactRecord) request.contact).value.equals(contact.value)) {
                if (!request.large) {
                    request.callback.onThumbnail(pair.smallBitmap, pair.smallFile);
                } else {
                    request.callback.onThumbnail(pair.largeBitmap, pair.largeFile);
                }
            }
        }

        return true;
    }
}

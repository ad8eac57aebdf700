/*
 * Declares the contact operations used here: splitting vCard bytes into single cards for a
 * callback, resolving and checking contacts by id or lookup key, detecting and listing contacts
 * changed after a date, loading a contact photo, importing vCards, and writing one contact's vCard
 * with extra lines added.
 */
package app.contacts.provider;

import android.graphics.Bitmap;

import com.valtalix.everest.blocks.backup.OperationInterruptedException;
import com.valtalix.everest.common.contacts.provider.ContactException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

import contactlist.ContactList;

public interface ContactsSource {
    void parseVcards(byte[] data, VcardCallback callback) throws ContactException, OperationInterruptedException;

    Long findContactId(long rawId, String lookupKey);

    long getVcfSize(String lookupKey) throws ContactException;

    boolean hasContact(long contactId);

    boolean hasUpdatedSince(Date modifyDate);

    void listUpdatedContacts(Date fromDate, ContactList updatedContacts);

    Bitmap getContactPhoto(long contactId);

    void importVcards(byte[] data) throws Exception;

    void writeVcf(String lookupKey, ByteArrayOutputStream output, ArrayList<String> lines) throws ContactException;

    /**
     * onVcard receives one complete card's text; returning false stops the parse early, without
     * error.
     */
    public interface VcardCallback {
        /**
         * @return true to continue parsing, otherwise false
         */
        boolean onVcard(String vcard) throws Exception;
    }
}

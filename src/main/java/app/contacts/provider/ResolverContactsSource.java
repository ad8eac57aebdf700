/*
 * Implements contact access on top of Android's contacts content provider through a single
 * ContentResolver. Queries on the Contacts table answer lookups and existence or change checks,
 * and build ContactRecord lists. The provider's per-contact vCard URI, keyed by lookup key, is
 * read to measure, scan and copy one contact's vCard. Shift-JIS handling recurs: when the data
 * contains the text SHIFT_JIS, it is decoded and re-encoded with that charset instead of the
 * platform default. parseVcards splits a multi-card byte array into single cards for a callback,
 * and importVcards runs each parsed card through a phonetic-name filler.
 */
package app.contacts.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.TransactionTooLargeException;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.valtalix.everest.blocks.backup.OperationInterruptedException;
import com.valtalix.everest.common.contacts.provider.ContactException;

import ezvcard.VCard;
import ezvcard.android.AndroidCustomFieldScribe;
import ezvcard.io.text.VCardReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import contactlist.ContactList;

import app.backup2.PhoneticNameScribe;

import app.records.ContactRecord;

import logging.Logger;

import contacts.VcardConsumer;
import contacts.PhoneticNameFiller;

import base.App2;

public final class ResolverContactsSource implements ContactsSource {

    /**
     * Every query and file open in this class goes through this resolver.
     */
    public final ContentResolver resolver;

    public ResolverContactsSource(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public Long findContactId(long rawId, String lookupKey) {
        // The lookup URI carries both the id and the lookup key; the first row's _ID is the
        // contact id the provider resolves it to.
        Uri lookupUri = ContactsContract.Contacts.getLookupUri(rawId, lookupKey);
        Cursor cursor = null;
        try {
            cursor = resolver.query(lookupUri, new String[]{BaseColumns._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null result covers both a null cursor and a lookup that matched no row.
        return null;
    }

    @Override
    public long getVcfSize(String lookupKey) throws ContactException {
        AssetFileDescriptor fd = null;
        FileInputStream fis = null;
        long size = 0;
        // The provider generates the contact's vCard text at this URI; its byte count is the size
        // returned.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
        try {
            fd = resolver.openAssetFileDescriptor(contactUri, "r");
            fis = fd.createInputStream();
            // Counting one byte at a time gives the exact length, e.g. a 250-byte vCard returns
            // 250.
            while (fis.read() != -1) {
                size += 1L;
            }
        } catch (Exception e) {
            // Any failure, including an open that cannot find the contact, yields 0 instead of an
            // exception, so callers see errors and empty vCards alike.
            size = 0;
            Logger.log.debug("getContactVcfSize : lookupKey - " + lookupKey + " , contactUri - " + contactUri
                    + " , failed, message: %s", e.getMessage());
        } finally {
            // Close failures are only printed, so the computed size is still returned.
            if(fis != null) try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(fd != null) try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    @Override
    public boolean hasContact(long contactId) {
        // The id is bound as a selection argument; the contact exists exactly when the query
        // returns at least one row.
        Cursor cursor = resolver.query(
                Contacts.CONTENT_URI, new String[]{BaseColumns._ID},
                BaseColumns._ID + "=?", new String[]{String.valueOf(contactId)}, null);
        if (cursor != null) try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        // A null cursor is treated as the contact being absent.
        return false;
    }

    @Override
    public boolean hasUpdatedSince(Date modifyDate) {
        // Only contacts with a display name count, and the timestamp must be strictly later: with
        // modifyDate at 1000 ms, a contact updated at 1000 is ignored and one at 1001 makes the
        // result true. modifyDate must not be null.
        Cursor contactIDCursor = resolver.query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.CONTACT_LAST_UPDATED_TIMESTAMP},
                Contacts.DISPLAY_NAME + " IS NOT NULL AND " +
                Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " > ?",
                new String[]{String.valueOf(modifyDate.getTime())}, null);
        if (contactIDCursor != null) {
            try {
                return contactIDCursor.getCount() > 0;
            } finally {
                contactIDCursor.close();
            }
        }
        return false;
    }

    @Override
    public void listUpdatedContacts(Date fromDate, ContactList updatedContacts) {
        // A null fromDate drops the timestamp condition and its argument, so every named contact
        // is listed; otherwise the same strict later-than test as hasUpdatedSince applies.
        Cursor contactIDCursor = resolver.query(Contacts.CONTENT_URI,
                new String[]{
                        Contacts._ID, Contacts.LOOKUP_KEY,
                        Contacts.DISPLAY_NAME, Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
                        Contacts.PHOTO_ID },
                Contacts.DISPLAY_NAME + " IS NOT NULL" +
                (fromDate != null ? " AND " + Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " > ?" : ""),
                fromDate != null ? new String[]{String.valueOf(fromDate.getTime())} : null, null);
        if (contactIDCursor != null) {
            try {
                // The count check keeps the do-while from reading columns on an empty cursor,
                // where moveToFirst would fail and leave no current row.
                if (contactIDCursor.getCount() > 0) {
                    int indexId = contactIDCursor.getColumnIndex(Contacts._ID);
                    int indexLookupKey = contactIDCursor.getColumnIndex(Contacts.LOOKUP_KEY);
                    int indexContactName = contactIDCursor.getColumnIndex(Contacts.DISPLAY_NAME);
                    int indexLastupdate = contactIDCursor.getColumnIndex(Contacts.CONTACT_LAST_UPDATED_TIMESTAMP);
                    int indexPhotoUri = contactIDCursor.getColumnIndex(Contacts.PHOTO_ID);
                    contactIDCursor.moveToFirst();
                    do {
                        String contactName = contactIDCursor.getString(indexContactName);
                        // The Contacts._ID value is what is passed into the record's id argument.
                        long rawContactId = contactIDCursor.getLong(indexId);
                        String lookupKey = contactIDCursor.getString(indexLookupKey);
                        long lastUpdate = contactIDCursor.getLong(indexLastupdate);
                        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                        long photoId = contactIDCursor.getLong(indexPhotoUri);

                        ContactRecord record = new ContactRecord(lookupKey, rawContactId, lastUpdate, 0);
                        // enabled records whether the contact has a photo row; a photo id of zero
                        // or less leaves it false.
                        record.enabled = photoId > 0;
                        record.label = contactName;
                        ((LinkedList) updatedContacts.items).add(record);
                    } while (contactIDCursor.moveToNext());
                }
            } finally {
                contactIDCursor.close();
            }
        }
    }

    @Override
    public Bitmap getContactPhoto(long rawCotactId) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // The photo stream is opened from the contact URI built from this id; it is null when
            // the contact has no photo, and the method then returns null.
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, rawCotactId);
            inputStream = Contacts.openContactPhotoInputStream(resolver, contactUri);
            if (inputStream != null) {
                // decodeStream can also return null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    public void parseVcards(byte[] data, VcardCallback callback) throws ContactException, OperationInterruptedException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader;
        // The bytes are first decoded with the platform default only to test for the SHIFT_JIS
        // marker; if it appears they are read again as Shift-JIS, falling back to the default
        // charset when that reader cannot be built.
        String vcardDataString = new String(data);
        if(!TextUtils.isEmpty(vcardDataString) && vcardDataString.contains("SHIFT_JIS")){
            try {
                reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), "SHIFT_JIS"));
            } catch (Exception e) {
                Logger.log.error(e, e.getMessage());
                reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)));
            }
        } else{
            reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)));
        }
        String line;
        // Tracks whether a BEGIN line has been seen since the last END, so an END with no matching
        // BEGIN never reaches the callback.
        boolean inVcardBlock = false;
        try{
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("BEGIN:VCARD")) {
                    // Each BEGIN starts a fresh buffer, discarding stray lines between cards or
                    // the text of a card that never ended.
                    if (stringBuilder.length() != 0) {
                        stringBuilder = new StringBuilder();
                    }
                    stringBuilder.append(line).append(System.lineSeparator());
                    inVcardBlock = true;
                } else if (line.startsWith("END:VCARD")) {
                    // For input BEGIN:VCARD, FN:A, END:VCARD the callback gets those three lines,
                    // each followed by the platform line separator.
                    stringBuilder.append(line).append(System.lineSeparator());
                    if (inVcardBlock) {
                        // A false return stops reading; later cards are skipped and no exception
                        // is raised.
                        if (!callback.onVcard(stringBuilder.toString())) {
                            break;
                        }
                    }
                    inVcardBlock = false;
                } else {
                    stringBuilder.append(line).append(System.lineSeparator());
                }
            }
        } catch (OperationInterruptedException e) {
            // Interruption is rethrown unchanged so callers can tell a cancelled parse from a
            // failed one.
            Logger.log.debug(stringBuilder.toString(), "parcsVcf get OperationInterruptedException");
            throw e;
        } catch (Exception e) {
            Logger.log.error(e, e.getMessage());
            Logger.log.debug(stringBuilder.toString(), "parcsVcf failed, contact :%s");
            // Every other failure, including one thrown by the callback, is wrapped with the
            // PARSE_VCF_FAILED code.
            throw new ContactException("PARSE_VCF_FAILED", e);
        }
    }

    @Override
    public void importVcards(byte[] data) throws Exception {
        // Same marker test as parseVcards, but here the whole text is decoded again as Shift-JIS;
        // an unsupported charset propagates as the declared Exception.
        String vcardDataString = new String(data);
        if (vcardDataString.contains("SHIFT_JIS")) {
            vcardDataString = new String(data, "SHIFT_JIS");
        }
        VCardReader reader = new VCardReader(vcardDataString);
        VcardConsumer consumer = new PhoneticNameFiller(App2.holder.get());
        // Both scribes are registered before the first readNext so their custom properties are
        // parsed into those types.
        reader.registerScribe(new PhoneticNameScribe());
        reader.registerScribe(new AndroidCustomFieldScribe());
        try {
            VCard card;
            while ((card = reader.readNext()) != null) {
                // Cards are passed to the filler one by one in file order.
                consumer.applyPhoneticNames(card);
            }
        } catch (TransactionTooLargeException e) {
            // A TransactionTooLargeException is reported and swallowed, which skips the remaining
            // cards; other exceptions propagate once the reader is closed.
            Logger.report(e);
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeVcf(String lookupKey, ByteArrayOutputStream output, ArrayList<String> lines) throws ContactException {
        // Two passes over the provider's vCard: the first, decoded with the platform default, only
        // checks whether any line contains SHIFT_JIS and stops at the first hit; an IOException
        // there is reported and treated as not Shift-JIS.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
        AssetFileDescriptor fd = null;
        FileInputStream fis = null;
        //detect if the vCard is SHIFT-JIS format
        boolean isShiftJisVcf = false;
        try{
            fd = resolver.openAssetFileDescriptor(contactUri, "r");
            fis = fd.createInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("SHIFT_JIS")) {
                    isShiftJisVcf = true;
                    break;
                }
            }
        } catch (IOException e) {
            Logger.report(e);
        } finally {
            if (fis != null) try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fd != null) try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The URI is opened again because the scanning stream is already closed; this pass copies
        // the vCard into output.
        if (isShiftJisVcf) {
            AssetFileDescriptor fd1 = null;
            FileInputStream fis1 = null;
            contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
            try{
                // Once a line mentions QUOTED-PRINTABLE, soft line breaks are joined: for
                // NOTE;ENCODING=QUOTED-PRINTABLE:ab= followed by =cd, no separator follows the
                // first line, the leading = of the second is dropped, and the output is the first
                // line, then cd, then one separator, after which the flag resets.
                boolean containEncodingInfo = false;
                fd1 = resolver.openAssetFileDescriptor(contactUri, "r");
                fis1 = fd1.createInputStream();
                BufferedReader reader;
                try{
                    reader = new BufferedReader(new InputStreamReader(fis1, "SHIFT_JIS"));
                } catch (Exception e) {
                    // If the Shift-JIS reader cannot be built the input is decoded with the
                    // default charset, yet output is still encoded as Shift-JIS.
                    reader = new BufferedReader(new InputStreamReader(fis1));
                }
                String line;
                while((line = reader.readLine()) != null){
                    if(line.contains("QUOTED-PRINTABLE")) containEncodingInfo = true;
                    if(containEncodingInfo && line.startsWith("=")){
                        line = line.substring(1);
                    }
                    output.write(line.getBytes("SHIFT_JIS"));
                    if(!containEncodingInfo){
                        output.write(System.lineSeparator().getBytes("SHIFT_JIS"));
                    }else if(!line.endsWith("=")){
                        output.write(System.lineSeparator().getBytes("SHIFT_JIS"));
                        containEncodingInfo = false;
                    }
                    // The caller's lines go right after every BEGIN:VCARD line, in list order,
                    // each ending with a separator; an empty list adds nothing.
                    if(line.startsWith("BEGIN:VCARD")){
                        for(String keyValue : lines){
                            output.write(keyValue.getBytes("SHIFT_JIS"));
                            output.write(System.lineSeparator().getBytes("SHIFT_JIS"));
                        }
                    }
                }
            }  catch (Exception e) {
                Logger.log.debug("writeContactVcf failed, message: %s", e.getMessage());
                // Any failure is wrapped with the WRITE_CONTACT_VCF_FAILED code; output may
                // already hold the bytes written before the failure.
                throw new ContactException("WRITE_CONTACT_VCF_FAILED", e);
            } finally {
                if (fis1 != null) try {
                    fis1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fd1 != null) try {
                    fd1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returning here keeps the default-charset copy below from writing the vCard a second
            // time.
            return;
        }
        // not SHIFT_JIS: copy the vCard using the default charset
        AssetFileDescriptor fd2 = null;
        FileInputStream fis2 = null;
        try{
            boolean containEncodingInfo = false;
            // The same joining and insertion rules as the Shift-JIS branch apply, with the
            // platform default charset for both decoding and encoding.
            fd2 = resolver.openAssetFileDescriptor(contactUri, "r");
            fis2 = fd2.createInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis2));
            String line;
            while((line = reader.readLine()) != null){
                if(line.contains("QUOTED-PRINTABLE")) containEncodingInfo = true;
                if(containEncodingInfo && line.startsWith("=")){
                    line = line.substring(1);
                }
                output.write(line.getBytes());
                if(!containEncodingInfo){
                    output.write(System.lineSeparator().getBytes());
                }else if(!line.endsWith("=")){
                    output.write(System.lineSeparator().getBytes());
                    containEncodingInfo = false;
                }
                // Inserted lines are written with the default charset too, so the output stays in
                // one encoding.
                if(line.startsWith("BEGIN:VCARD")){
                    for(String keyValue : lines){
                        output.write(keyValue.getBytes());
                        output.write(System.lineSeparator().getBytes());
                    }
                }
            }
        }  catch (Exception e) {
            Logger.log.debug("writeContactVcf failed, message: %s", e.getMessage());
            throw new ContactException("WRITE_CONTACT_VCF_FAILED", e);
        } finally {
            if (fis2 != null) try {
                fis2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fd2 != null) try {
                fd2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Scans each vCard handed over by a ContactsSource for its Android lookup key and contact id, and
 * appends the raw vCard to the shared output buffer only when that key and id pair matches no
 * record in knownContacts. vCards missing either field are logged and skipped. On every path that
 * does not throw, onVcard returns true, so the caller keeps delivering vCards, and the bytes
 * gathered in output are read by whoever passed that buffer in.
 */
package app.backup2;

import app.backup.FileEntry2;
import logging.Logger;
import app.contacts.provider.ContactsSource;
import app.records.ContactRecord;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

public final class ContactVcardFilter implements ContactsSource.VcardCallback {
    public final ContactBackupHandler.Context knownContacts;
    public final FileEntry2 source;
    public final ByteArrayOutputStream output;

    public ContactVcardFilter(FileEntry2 source, ContactBackupHandler.Context knownContacts,
                              ByteArrayOutputStream output) {
        this.source = source;
        this.knownContacts = knownContacts;
        this.output = output;
    }

    @Override
    public boolean onVcard(String vcard) throws IOException {

        String lookupKey = null;
        Long contactId = null;

        BufferedReader reader = new BufferedReader(new StringReader(vcard));
        String line;
        String lookupKeyPrefix = "X-ANDROID-LOOKUP-KEY:";
        int lookupKeyLength = lookupKeyPrefix.length();
        String contactIdPrefix = "X-ANDROID-CONTACT-ID:";
        int contactIdLength = contactIdPrefix.length();

        // Every line is scanned, so if a prefix occurs more than once the last occurrence wins; a
        // non-numeric contact id makes Long.parseLong throw NumberFormatException out of onVcard.
        while ((line = reader.readLine()) != null) {
            if (line.startsWith(lookupKeyPrefix)) {
                lookupKey = line.substring(lookupKeyLength).trim();
            } else if (line.startsWith(contactIdPrefix)) {
                contactId = Long.parseLong(line.substring(contactIdLength).trim());
            }
        }

        if (lookupKey == null || contactId == null) {
            String message = "Warning: contact without metadata found in " + source.name + ", ignored.";
            Logger.INSTANCE.warn(message);
            return true;
        }

        // Stays true unless a known record has both the same lookup key and the same numeric id,
        // so with records null every vCard that has metadata is written. For example key "abc"
        // with id 7 matches a record with key "abc" and value "7", but not one with key "abc" and
        // value "8".
        boolean deleted = true;

        if (knownContacts.records != null) {
            for (ContactRecord record : knownContacts.records) {
                if (record.key.equals(lookupKey) &&
                        contactId.longValue() == Long.valueOf(record.value).longValue()) {
                    deleted = false;
                    break;
                }
            }
        }

        // Only contacts that are not in the known list are written out
        if (deleted) {
            // A SHIFT_JIS vCard is encoded back in SHIFT_JIS, as the import decodes it; others use
            // the platform default charset. No separator is added, so each vCard must carry its
            // own line endings.
            byte[] data = vcard.contains("SHIFT_JIS") ? vcard.getBytes("SHIFT_JIS") : vcard.getBytes();
            output.write(data);
        }

        return true;
    }
}

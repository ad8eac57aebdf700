/*
 * Extends the ez-vcard Android ContactOperations and keeps the Context it was given.
 */
package contacts;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import ezvcard.VCard;
import ezvcard.android.ContactOperations;

/**
 * Inserts a vCard into the phone's contacts as a new raw contact, with its name and phonetic name
 * (the X-PHONETIC-* properties), phone numbers, e-mail addresses, postal addresses, organization,
 * notes, web sites, nickname and photo.
 */
public class VcardConsumer extends ContactOperations {
    public final Context context;

    public VcardConsumer(Context context) {
        super(context);
        this.context = context;
    }

    public void applyPhoneticNames(VCard vcard) throws RemoteException, OperationApplicationException {
        // Forwards straight to insertContact; any RemoteException or OperationApplicationException
        // reaches the caller unchanged.
        insertContact(vcard);
    }
}

/*
 * Copies phonetic first, last and middle names from a vcard's PhoneticNameProperty into its
 * X-PHONETIC-FIRST-NAME, X-PHONETIC-LAST-NAME and X-PHONETIC-MIDDLE-NAME extended properties, then
 * passes the vcard to the inherited applyPhoneticNames. An extended property that is already
 * present keeps its value, so filling only adds what is missing.
 */
package contacts;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import ezvcard.VCard;
import ezvcard.property.SimpleProperty;

import java.util.List;

import app.backup2.PhoneticNameProperty;

/**
 * Fills missing phonetic name properties of a vcard from its phonetic name
 * property before passing the vcard on.
 */
public final class PhoneticNameFiller extends VcardConsumer {

  public PhoneticNameFiller (Context context) {
    super (context);
  }

  @Override
  public final void applyPhoneticNames (VCard vcard) throws RemoteException, OperationApplicationException {
    // A missing property yields null here, which marks that name as one to fill below.
    SimpleProperty phoneticFirstNameProperty = vcard.getExtendedProperty ("X-PHONETIC-FIRST-NAME");
    String phoneticFirstName = phoneticFirstNameProperty == null ? null : (String) phoneticFirstNameProperty.getValue();

    SimpleProperty phoneticLastNameProperty = vcard.getExtendedProperty ("X-PHONETIC-LAST-NAME");
    String phoneticLastName = phoneticLastNameProperty == null ? null : (String) phoneticLastNameProperty.getValue();

    SimpleProperty phoneticMiddleNameProperty = vcard.getExtendedProperty ("X-PHONETIC-MIDDLE-NAME");
    String phoneticMiddleName = phoneticMiddleNameProperty == null ? null : (String) phoneticMiddleNameProperty.getValue();

    List<PhoneticNameProperty> properties = vcard.getProperties(PhoneticNameProperty.class);
    // With no PhoneticNameProperty nothing is filled and the vcard goes on unchanged.
    if ( ! properties.isEmpty()) {
    	// Only the first property is read; any further ones are ignored.
    	PhoneticNameProperty props = properties.get(0);

    	// For example, an existing X-PHONETIC-FIRST-NAME of "Ko" stays even if props.firstName is
    	// "Ka".
    	if (phoneticFirstName == null) {
    	  phoneticFirstName = props.firstName;
    	  // A null field in the property leaves the extended property unset instead of writing an
    	  // empty entry.
    	  if (null != phoneticFirstName) {vcard.setExtendedProperty ("X-PHONETIC-FIRST-NAME", phoneticFirstName);}
        }

        if (phoneticLastName == null) {
          phoneticLastName = props.lastName;
          if (null != phoneticLastName) {vcard.setExtendedProperty ("X-PHONETIC-LAST-NAME", phoneticLastName);}
        }

        if (phoneticMiddleName == null) {
          phoneticMiddleName = props.middleName;
          if (null != phoneticMiddleName) {vcard.setExtendedProperty ("X-PHONETIC-MIDDLE-NAME", phoneticMiddleName);}
        }
    }

    // Runs after filling, so the superclass sees the completed phonetic names.
    super.applyPhoneticNames (vcard);
  }
}

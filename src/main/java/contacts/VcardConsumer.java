package contacts;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;
import ezvcard.parameter.AddressType;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Note;
import ezvcard.property.Photo;
import ezvcard.property.RawProperty;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;
import ezvcard.property.Title;
import ezvcard.property.Url;

/**
 * Inserts a vCard into the phone's contacts as a new raw contact with its name, phonetic name,
 * phone numbers, e-mail addresses, postal addresses, organization, notes, web sites, nickname and
 * photo.
 */
public class VcardConsumer {
    public final Context context;

    public VcardConsumer(Context context) {
        this.context = context;
    }

    public void applyPhoneticNames(VCard vcard) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        StructuredName name = vcard.getStructuredName();
        String displayName = vcard.getFormattedName() != null ? vcard.getFormattedName().getValue() : null;
        ContentProviderOperation.Builder nameOp = data(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                .withValue(CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, extended(vcard, "X-PHONETIC-FIRST-NAME"))
                .withValue(CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, extended(vcard, "X-PHONETIC-MIDDLE-NAME"))
                .withValue(CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, extended(vcard, "X-PHONETIC-LAST-NAME"));
        if (name != null) {
            nameOp.withValue(CommonDataKinds.StructuredName.FAMILY_NAME, name.getFamily())
                    .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, name.getGiven())
                    .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, join(name.getAdditionalNames()))
                    .withValue(CommonDataKinds.StructuredName.PREFIX, join(name.getPrefixes()))
                    .withValue(CommonDataKinds.StructuredName.SUFFIX, join(name.getSuffixes()));
        }
        ops.add(nameOp.build());

        for (Telephone phone : vcard.getTelephoneNumbers()) {
            String number = phone.getText() != null ? phone.getText() : (phone.getUri() != null ? phone.getUri().getNumber() : null);
            if (number == null) {
                continue;
            }
            ops.add(data(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, number)
                    .withValue(CommonDataKinds.Phone.TYPE, phoneType(phone.getTypes()))
                    .build());
        }
        for (Email email : vcard.getEmails()) {
            ops.add(data(CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Email.ADDRESS, email.getValue())
                    .withValue(CommonDataKinds.Email.TYPE, emailType(email.getTypes()))
                    .build());
        }
        for (Address address : vcard.getAddresses()) {
            ops.add(data(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredPostal.STREET, address.getStreetAddress())
                    .withValue(CommonDataKinds.StructuredPostal.POBOX, address.getPoBox())
                    .withValue(CommonDataKinds.StructuredPostal.CITY, address.getLocality())
                    .withValue(CommonDataKinds.StructuredPostal.REGION, address.getRegion())
                    .withValue(CommonDataKinds.StructuredPostal.POSTCODE, address.getPostalCode())
                    .withValue(CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry())
                    .withValue(CommonDataKinds.StructuredPostal.TYPE, addressType(address.getTypes()))
                    .build());
        }
        if (vcard.getOrganization() != null || !vcard.getTitles().isEmpty()) {
            String company = vcard.getOrganization() != null ? join(vcard.getOrganization().getValues()) : null;
            String title = vcard.getTitles().isEmpty() ? null : vcard.getTitles().get(0).getValue();
            ops.add(data(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Organization.COMPANY, company)
                    .withValue(CommonDataKinds.Organization.TITLE, title)
                    .build());
        }
        for (Note note : vcard.getNotes()) {
            ops.add(data(CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Note.NOTE, note.getValue())
                    .build());
        }
        for (Url url : vcard.getUrls()) {
            ops.add(data(CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Website.URL, url.getValue())
                    .build());
        }
        if (vcard.getNickname() != null) {
            ops.add(data(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Nickname.NAME, join(vcard.getNickname().getValues()))
                    .build());
        }
        for (Photo photo : vcard.getPhotos()) {
            if (photo.getData() != null) {
                ops.add(data(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Photo.PHOTO, photo.getData())
                        .build());
                break;
            }
        }
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    /** A data row of the raw contact inserted first in the batch. */
    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }

    private static String extended(VCard vcard, String name) {
        RawProperty property = vcard.getExtendedProperty(name);
        return property != null ? property.getValue() : null;
    }

    private static String join(List<String> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }
        return android.text.TextUtils.join(" ", values);
    }

    private static int phoneType(List<TelephoneType> types) {
        if (types.contains(TelephoneType.CELL)) {
            return CommonDataKinds.Phone.TYPE_MOBILE;
        }
        if (types.contains(TelephoneType.WORK)) {
            return types.contains(TelephoneType.FAX) ? CommonDataKinds.Phone.TYPE_FAX_WORK : CommonDataKinds.Phone.TYPE_WORK;
        }
        if (types.contains(TelephoneType.HOME)) {
            return types.contains(TelephoneType.FAX) ? CommonDataKinds.Phone.TYPE_FAX_HOME : CommonDataKinds.Phone.TYPE_HOME;
        }
        if (types.contains(TelephoneType.PAGER)) {
            return CommonDataKinds.Phone.TYPE_PAGER;
        }
        return CommonDataKinds.Phone.TYPE_OTHER;
    }

    private static int emailType(List<EmailType> types) {
        if (types.contains(EmailType.HOME)) {
            return CommonDataKinds.Email.TYPE_HOME;
        }
        if (types.contains(EmailType.WORK)) {
            return CommonDataKinds.Email.TYPE_WORK;
        }
        return CommonDataKinds.Email.TYPE_OTHER;
    }

    private static int addressType(List<AddressType> types) {
        if (types.contains(AddressType.HOME)) {
            return CommonDataKinds.StructuredPostal.TYPE_HOME;
        }
        if (types.contains(AddressType.WORK)) {
            return CommonDataKinds.StructuredPostal.TYPE_WORK;
        }
        return CommonDataKinds.StructuredPostal.TYPE_OTHER;
    }
}

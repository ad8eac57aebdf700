// Stand-in for the ez-vcard-android library (ezvcard.android.ContactOperations), which is not
// served: writes one parsed vCard into the device contacts as a new raw contact, one data row per
// name (with the X-PHONETIC-FIRST/MIDDLE/LAST-NAME phonetic names), nickname, phone, e-mail,
// address, organisation, title, URL, note, birthday, photo and X-ANDROID-CUSTOM row, all in a
// single batch.
package ezvcard.android;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

public class ContactOperations {
    private final Context context;
    private final String accountName;
    private final String accountType;

    public ContactOperations(Context context) {
        this(context, null, null);
    }

    public ContactOperations(Context context, String accountName, String accountType) {
        this.context = context;
        this.accountName = accountName;
        this.accountType = accountType;
    }

    /**
     * IMPP instant-messaging properties are not written here, although the library's method adds
     * them as rows.
     */
    public void insertContact(VCard vcard) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                .build());

        StructuredName name = vcard.getStructuredName();
        String displayName = vcard.getFormattedName() != null ? vcard.getFormattedName().getValue() : null;
        String phoneticGiven = extended(vcard, "X-PHONETIC-FIRST-NAME");
        String phoneticMiddle = extended(vcard, "X-PHONETIC-MIDDLE-NAME");
        String phoneticFamily = extended(vcard, "X-PHONETIC-LAST-NAME");
        if (name != null || displayName != null || phoneticGiven != null || phoneticMiddle != null || phoneticFamily != null) {
            ContentProviderOperation.Builder row = data(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                    .withValue(CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, phoneticGiven)
                    .withValue(CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, phoneticMiddle)
                    .withValue(CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, phoneticFamily);
            if (name != null) {
                row.withValue(CommonDataKinds.StructuredName.GIVEN_NAME, name.getGiven())
                        .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, name.getFamily())
                        .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, join(name.getAdditionalNames()))
                        .withValue(CommonDataKinds.StructuredName.PREFIX, join(name.getPrefixes()))
                        .withValue(CommonDataKinds.StructuredName.SUFFIX, join(name.getSuffixes()));
            }
            ops.add(row.build());
        }
        if (vcard.getNickname() != null) {
            for (String nickname : vcard.getNickname().getValues()) {
                ops.add(data(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Nickname.NAME, nickname).build());
            }
        }
        for (Telephone telephone : vcard.getTelephoneNumbers()) {
            String number = telephone.getText() != null ? telephone.getText()
                    : telephone.getUri() != null ? telephone.getUri().getNumber() : null;
            if (number == null) {
                continue;
            }
            List<TelephoneType> types = telephone.getTypes();
            // Only cell, fax, work and home map to a phone type, checked in that order, so a
            // number typed both FAX and HOME is stored as TYPE_FAX_WORK. The library maps more
            // telephone types, such as pager and car.
            int type = types.contains(TelephoneType.CELL) ? CommonDataKinds.Phone.TYPE_MOBILE
                    : types.contains(TelephoneType.FAX) ? CommonDataKinds.Phone.TYPE_FAX_WORK
                    : types.contains(TelephoneType.WORK) ? CommonDataKinds.Phone.TYPE_WORK
                    : types.contains(TelephoneType.HOME) ? CommonDataKinds.Phone.TYPE_HOME
                    : CommonDataKinds.Phone.TYPE_OTHER;
            ops.add(data(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, number)
                    .withValue(CommonDataKinds.Phone.TYPE, type).build());
        }
        for (Email email : vcard.getEmails()) {
            List<EmailType> types = email.getTypes();
            int type = types.contains(EmailType.WORK) ? CommonDataKinds.Email.TYPE_WORK
                    : types.contains(EmailType.HOME) ? CommonDataKinds.Email.TYPE_HOME
                    : CommonDataKinds.Email.TYPE_OTHER;
            ops.add(data(CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Email.ADDRESS, email.getValue())
                    .withValue(CommonDataKinds.Email.TYPE, type).build());
        }
        for (Address address : vcard.getAddresses()) {
            List<AddressType> types = address.getTypes();
            int type = types.contains(AddressType.WORK) ? CommonDataKinds.StructuredPostal.TYPE_WORK
                    : types.contains(AddressType.HOME) ? CommonDataKinds.StructuredPostal.TYPE_HOME
                    : CommonDataKinds.StructuredPostal.TYPE_OTHER;
            ops.add(data(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredPostal.STREET, address.getStreetAddress())
                    .withValue(CommonDataKinds.StructuredPostal.POBOX, address.getPoBox())
                    .withValue(CommonDataKinds.StructuredPostal.CITY, address.getLocality())
                    .withValue(CommonDataKinds.StructuredPostal.REGION, address.getRegion())
                    .withValue(CommonDataKinds.StructuredPostal.POSTCODE, address.getPostalCode())
                    .withValue(CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry())
                    .withValue(CommonDataKinds.StructuredPostal.TYPE, type).build());
        }
        String company = vcard.getOrganization() != null && !vcard.getOrganization().getValues().isEmpty()
                ? vcard.getOrganization().getValues().get(0) : null;
        String jobTitle = vcard.getTitles().isEmpty() ? null : vcard.getTitles().get(0).getValue();
        if (company != null || jobTitle != null) {
            ops.add(data(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Organization.COMPANY, company)
                    .withValue(CommonDataKinds.Organization.TITLE, jobTitle).build());
        }
        for (Url url : vcard.getUrls()) {
            ops.add(data(CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Website.URL, url.getValue()).build());
        }
        for (Note note : vcard.getNotes()) {
            ops.add(data(CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Note.NOTE, note.getValue()).build());
        }
        if (vcard.getBirthday() != null) {
            String date = vcard.getBirthday().getDate() != null
                    ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(vcard.getBirthday().getDate())
                    : vcard.getBirthday().getText();
            if (date != null) {
                ops.add(data(CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Event.START_DATE, date)
                        .withValue(CommonDataKinds.Event.TYPE, CommonDataKinds.Event.TYPE_BIRTHDAY).build());
            }
        }
        for (Photo photo : vcard.getPhotos()) {
            if (photo.getData() != null) {
                ops.add(data(CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Photo.PHOTO, photo.getData()).build());
                break;
            }
        }
        for (AndroidCustomField custom : vcard.getProperties(AndroidCustomField.class)) {
            if (custom.type == null) {
                continue;
            }
            ContentProviderOperation.Builder row = data(custom.type);
            // DATA1 to DATA15 hold the values in order.
            for (int i = 0; i < custom.values.size() && i < 15; i++) {
                row.withValue("data" + (i + 1), custom.values.get(i));
            }
            ops.add(row.build());
        }

        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }

    private static String extended(VCard vcard, String name) {
        RawProperty property = vcard.getExtendedProperty(name);
        return property != null ? property.getValue() : null;
    }

    private static String join(List<String> parts) {
        return parts == null || parts.isEmpty() ? null : String.join(" ", parts);
    }
}

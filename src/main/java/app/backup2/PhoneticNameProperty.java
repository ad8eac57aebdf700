/*
 * Custom ez-vcard property holding a phonetic first, middle and last name as plain public fields.
 * PhoneticNameScribe fills these fields when parsing and reads them when writing, and the
 * validate, copy, equals and hashCode overrides here work on exactly these three fields, the last
 * two also deferring to the base class.
 */
package app.backup2;

import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.ValidationWarning;
import ezvcard.property.VCardProperty;

import java.util.List;
import java.util.Objects;

public final class PhoneticNameProperty extends VCardProperty {
    public String firstName;
    public String middleName;
    public String lastName;

    public PhoneticNameProperty() {
    }

    // Same as the no-argument constructor; the argument is not used.
    public PhoneticNameProperty(int ignored) {
    }

    /**
     * Puts a backslash before each backslash, comma and semicolon, and returns null for null. The
     * builder is only created at the first such character, copying everything before it at once,
     * so a value without any of them comes back as the same instance; for example "a,b" becomes
     * "a\,b".
     */
    public static String escapeValue(String value) {
        if(value == null) {
            return null;
        } else {
            StringBuilder sb = null;

            for(int i = 0; i < value.length(); ++i) {
                char ch = value.charAt(i);
                if("\\,;".indexOf(ch) >= 0) {
                    if(sb == null) {
                        sb = new StringBuilder(value.length());
                        sb.append(value.substring(0, i));
                    }

                    sb.append('\\');
                }

                if(sb != null) {
                    sb.append(ch);
                }
            }

            return sb != null?sb.toString():value;
        }
    }

    @Override
    public void _validate(List<ValidationWarning> warnings, VCardVersion version, VCard vcard) {

        // Each name adds its own warning when null or empty, so a property with no names at all
        // yields three warnings.
        if (this.firstName == null || this.firstName.isEmpty()) {
            warnings.add(new ValidationWarning("Phonetic first name is empty"));
        }
        if (this.lastName == null || this.lastName.isEmpty()) {
            warnings.add(new ValidationWarning("Phonetic last name is empty"));
        }
        if (this.middleName == null || this.middleName.isEmpty()) {
            warnings.add(new ValidationWarning("Phonetic middle name is empty"));
        }
    }

    @Override
    public VCardProperty copy() {
        // Only the three name fields are set on the clone; the strings are shared, which is
        // harmless because String is immutable.
        PhoneticNameProperty clone = new PhoneticNameProperty();
        clone.firstName = this.firstName;
        clone.lastName = this.lastName;
        clone.middleName = this.middleName;

        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(!super.equals(obj)) {
            return false;
        } else if(this.getClass() != obj.getClass()) {
            return false;
        } else {
            PhoneticNameProperty other = (PhoneticNameProperty)obj;
            return Objects.equals(this.firstName, other.firstName) && Objects.equals(this.lastName, other.lastName) && Objects.equals(this.middleName, other.middleName);
        }
    }

    @Override
    public int hashCode() {
        // The field hashes are simply added, so swapping two names, such as first "A" with last
        // "B" against first "B" with last "A", gives the same hash while equals still tells the
        // two apart.
        int result = super.hashCode() * 32;
        result = result + (this.firstName == null?0:this.firstName.hashCode());
        result = result + (this.lastName == null?0:this.lastName.hashCode());
        result = result + (this.middleName == null?0:this.middleName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // This text is what PhoneticNameScribe writes to the debug log after parsing.
        final StringBuilder sb = new StringBuilder("PhoneticNameCustom{");
        sb.append("firstName='").append(firstName).append('\'');
        sb.append(", lastName='").append(lastName).append('\'');
        sb.append(", middleName='").append(middleName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Reads and writes PhoneticNameProperty as the vCard property SOUND, typed as text. Parsing splits
 * the value into up to three names and passes each through PhoneticNameProperty.escapeValue, so
 * the fields hold backslash-escaped text. Writing joins the names in last;first;middle order using
 * the library's escape method, putting empty text where a name is null.
 */
package app.backup2;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.ParseContext;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.io.text.WriteContext;
import ezvcard.parameter.VCardParameters;

import logging.Logger;

/*
    Parses and writes the phonetic last, first and middle name
 */
public final class PhoneticNameScribe extends VCardPropertyScribe<PhoneticNameProperty> {
    public PhoneticNameScribe() {
        super(PhoneticNameProperty.class, "SOUND");
    }

    @Override
    public VCardDataType _defaultDataType(VCardVersion version) {
        return VCardDataType.TEXT;
    }

    @Override
    public PhoneticNameProperty _parseText(String value, VCardDataType dataType, VCardParameters parameters, ParseContext context) {

        String firstname = null;
        String middlename = null;
        String lastname = null;

        if(value == null || value.isEmpty()) {
            Logger.INSTANCE.debug("Return empty Phonetic name");
            return new PhoneticNameProperty();
        }

        // 1) values separated by ';': last name, first name, middle name
        // 2) otherwise two or three words: last name, middle name, first name
        String[] subValues = value.split(";");

        // String.split drops trailing empty parts, so "Yamada;" yields a single part and goes to
        // the word branch below. With several parts they fill last, first, middle in order and any
        // fourth is ignored: "Yamada;Taro;Jiro" gives last Yamada, first Taro, middle Jiro, and
        // "Yamada;;Taro" gives an empty first name.
        if(subValues.length != 1) {
            for(String subValue : subValues) {
                if(lastname == null) {
                    final String lValue = subValue.trim();
                    lastname = lValue;
                } else if(firstname == null) {
                    final String fValue = subValue.trim();
                    firstname = fValue;
                } else if (middlename == null) {
                    final String mValue = subValue.trim();
                    middlename = mValue;
                } else {
                    //skip next value
                    break;
                }
            }
        } else {
            // Splitting is on single spaces, so doubled spaces make empty words that still count.
            // Two or three words fill last, middle, first in that order: "Yamada Taro" gives last
            // Yamada and middle Taro with first left null, and "A  B" gives last A, middle empty
            // and first B.
            if(subValues[0].split(" ").length == 1 ||  subValues[0].split(" ").length > 3) {
                //the whole value is taken as the first name
                firstname = subValues[0].trim();
            } else {
                String[] names = subValues[0].split(" ");

                for(String name : names) {
                    if(lastname == null) {
                        final String lValue = name.trim();
                        lastname = lValue;
                    } else if(middlename == null) {
                        final String mValue = name.trim();
                        middlename = mValue;
                    } else if (firstname == null) {
                        final String fValue = name.trim();
                        firstname = fValue;
                    } else {
                        //skip next value
                        break;
                    }
                }

            }

        }

        PhoneticNameProperty nameCustom = new PhoneticNameProperty();
        nameCustom.firstName = PhoneticNameProperty.escapeValue(firstname);
        nameCustom.lastName = PhoneticNameProperty.escapeValue(lastname);
        nameCustom.middleName = PhoneticNameProperty.escapeValue(middlename);

        Logger.INSTANCE.debug("Parsed PhoneticNameCustom from string `%s` converted to: %s", value, nameCustom);

        return nameCustom;
    }


    @Override
    public String _writeText(PhoneticNameProperty property, WriteContext context) {
        //last;first;middle
        String plainText = (property.lastName == null ? "" : escape(property.lastName, context)) + ";"
                + (property.firstName == null ? "" : escape(property.firstName, context)) + ";"
                + (property.middleName == null ? "" : escape(property.middleName, context));
        Logger.INSTANCE.debug("plain text %s", plainText);
        return plainText;
    }
}

// Stand-in for the ez-vcard-android library (ezvcard.android.AndroidCustomFieldScribe), which is
// not served: reads and writes the X-ANDROID-CUSTOM property as semicolon-separated text,
// "<mime type>;<data1>;<data2>...".
package ezvcard.android;

import java.util.ArrayList;
import java.util.List;

import com.github.mangstadt.vinnie.io.VObjectPropertyValues;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.ParseContext;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.io.text.WriteContext;
import ezvcard.parameter.VCardParameters;

public class AndroidCustomFieldScribe extends VCardPropertyScribe<AndroidCustomField> {
    public AndroidCustomFieldScribe() {
        super(AndroidCustomField.class, "X-ANDROID-CUSTOM");
    }

    @Override
    protected VCardDataType _defaultDataType(VCardVersion version) {
        return VCardDataType.TEXT;
    }

    @Override
    protected String _writeText(AndroidCustomField property, WriteContext context) {
        List<Object> items = new ArrayList<>();
        items.add(property.type);
        items.addAll(property.values);
        return VObjectPropertyValues.writeSemiStructured(items, false, true);
    }

    @Override
    protected AndroidCustomField _parseText(String value, VCardDataType dataType, VCardParameters parameters, ParseContext context) {
        List<String> items = VObjectPropertyValues.parseSemiStructured(value);
        AndroidCustomField property = new AndroidCustomField();
        if (!items.isEmpty()) {
            property.type = items.get(0);
            property.values.addAll(items.subList(1, items.size()));
        }
        return property;
    }
}

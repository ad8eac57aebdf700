// Stand-in for the ez-vcard-android library (ezvcard.android.AndroidCustomField), which is not
// served: the X-ANDROID-CUSTOM property that Android contact exports use for data rows vCard has
// no property for. The first item is the row's MIME type, the rest its DATA1.. columns.
package ezvcard.android;

import java.util.ArrayList;
import java.util.List;

import ezvcard.property.VCardProperty;

public class AndroidCustomField extends VCardProperty {
    public String type;
    public final List<String> values = new ArrayList<>();

    public AndroidCustomField() {
    }

    public AndroidCustomField(String type, List<String> values) {
        this.type = type;
        this.values.addAll(values);
    }
}

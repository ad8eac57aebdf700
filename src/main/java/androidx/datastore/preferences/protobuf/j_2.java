/*
 * Three independent text helpers: the length of a view's text, a prefix joined with any value, and
 * a builder finished with a number and a suffix.
 */
package androidx.datastore.preferences.protobuf;

import android.widget.TextView;

/**
 * Small text helpers for input fields and log lines.
 */
public final class j_2 {

    /**
     * Length of the field's current text.
     */
    public static int b(TextView view) {
        return view.getText().toString().length();
    }

    /**
     * The prefix followed by the value's text.
     */
    public static String d(String prefix, Object value) {
        // With string concatenation, a null value becomes the text "null".
        return prefix + value;
    }

    /**
     * The builder's text followed by the number and the suffix.
     */
    public static String e(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}

/*
 * Orders files by their name text, ignoring one trailing underscore.
 */
package app.ordering;

import java.io.File;
import java.util.Comparator;

/**
 * File order chosen by kind. Kind 3: event files oldest first, by name without the "_" suffix
 * (the zero-padded index in the name sorts like the number).
 */
public final class EventOrderComparator implements Comparator<File> {
    public final int kind;

    public EventOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(File a, File b) {
        // Plain String.compareTo on the stripped names: "0003_" and "0003" compare equal, and
        // "0002" sorts before "0010" only because both have the same width.
        return stripSuffix(a.getName()).compareTo(stripSuffix(b.getName()));
    }

    public static String stripSuffix(String name) {
        return name.endsWith("_") ? name.substring(0, name.length() - 1) : name;
    }
}

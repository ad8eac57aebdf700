/*
 * Orders files by name descending: compare checks b's name against a's with String.compareTo, so
 * "b.txt" sorts before "a.txt" and "a" before "Z".
 */
package app.sorting;

import java.io.File;
import java.util.Comparator;

/**
 * File order chosen by kind. Kind 2: report files latest first, by name descending (report file
 * names start with their session id, which grows with time).
 */
public final class FileSortComparator implements Comparator<File> {
    public final int kind;

    public FileSortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(File a, File b) {
        return b.getName().compareTo(a.getName());
    }
}

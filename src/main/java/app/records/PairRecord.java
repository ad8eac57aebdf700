/*
 * Pairs two file entries, taking key and value from the first entry's name and title; fileItem
 * points to that first entry too.
 */
package app.records;

import app.backup.FileEntry2;

public final class PairRecord extends BaseRecord{
    
    public final app.backup.FileEntry2 first;
    public final app.backup.FileEntry2 second;
    /** The source file, as the notifier reads it. */
    public final app.backup.FileEntry2 fileItem;
    
    public PairRecord(final FileEntry2 first,final FileEntry2 second){
        // A null first entry throws NullPointerException here.
        super(first.name,first.title);
        this.first = first;
        this.second = second;
        this.fileItem = first;
    }
}

package app.records;

import app.backup.FileEntry2;

public final class PairRecord extends BaseRecord{
    
    public final app.backup.FileEntry2 first;
    public final app.backup.FileEntry2 second;
    
    public PairRecord(final FileEntry2 first,final FileEntry2 second){
        super(first.name,first.title);
        this.first = first;
        this.second = second;
    }
}

/*
 * Contact record built on BaseRecord's key and value and exposed through BackupDescriptor. Each
 * overriding getter simply returns one field; for example, getName gives thumbnailPath and getId
 * gives checksum. Setting a field therefore changes what callers read.
 */
package app.records;

import java.util.List;
import java.util.Objects;

import app.backup2.BackupDescriptor;
import app.backup2.StringPair;

public final class ContactRecord extends BaseRecord implements BackupDescriptor{

    public boolean enabled;

    public boolean deleted;

    public String sourcePath;

    public String alias = null;
    public String label;
    public String thumbnailPath = null;
    public String contentId = null;
    public List<StringPair> primaryLinks;
    public List<StringPair> secondaryLinks;
    public List<StringPair> relatedLinks;

    public String checksum = null;
    
    public final long creationTime;
    /** The contact's lookup key and id, the same values as key and value. */
    public final String lookupKey;
    public final long contactId;
    /**
     * Unlike creationTime, this is not final, so it can change after construction.
     */
    public long updateTime;

    /**
     * Leaves key, value and lookupKey null, and contactId and creationTime zero; only updateTime
     * carries a value.
     */
    public ContactRecord(long updateTime){
        super();
        this.lookupKey = null;
        this.contactId = 0L;
        this.creationTime = 0;
        this.updateTime = updateTime;
    }

    /**
     * value holds the id as decimal text, so id 42 gives value "42" beside key uriStringValue.
     */
    public ContactRecord(String uriStringValue,long id,long creationTime,long updateTime){
        super(uriStringValue,String.valueOf(id));
        this.lookupKey = uriStringValue;
        this.contactId = id;
        this.creationTime = creationTime;
        this.updateTime = updateTime;
    }

    @Override
    public String getName() {
        return thumbnailPath;
    }

    @Override
    public boolean isReady() {
        return enabled;
    }

    @Override
    public final String getDescription() {
        return sourcePath;
    }

    @Override
    public List<StringPair> getItems() {
        return relatedLinks;
    }

    @Override
    public final String getSubtitle() {
        return contentId;
    }

    /**
     * Equality uses only label, key and value, ignoring flags, paths, links and times, so two
     * records differing only in updateTime are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactRecord that = (ContactRecord) o;
        return Objects.equals(label, that.label) && Objects.equals(key, that.key) && Objects.equals(value, that.value);
    }

    @Override
    public List<StringPair> getFiles() {
        return primaryLinks;
    }

    @Override
    public List<StringPair> getEvents() {
        return secondaryLinks;
    }

    @Override
    public String getPath() {
        return alias;
    }

    @Override
    public String getStatusText() {
        return label;
    }


    @Override
    public String getId() {
        return checksum;
    }
}

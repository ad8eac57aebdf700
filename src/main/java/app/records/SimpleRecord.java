/*
 * Holds either a key, a value and a file payload, or a bare number.
 */
package app.records;

public final class SimpleRecord extends app.records.BaseRecord {
    
    public final long number;
    
    public final app.backup.FileEntry2 payload;
    
    public SimpleRecord(String key,String value,app.backup.FileEntry2 payload){
        super(key,value);
        this.payload = payload;
        // The key/value form always stores -1 as its number.
        this.number = -1;
    }
    
    public SimpleRecord(long number){
        // The number becomes both key and value, so 7 gives "7" twice, with no payload.
        super(String.valueOf(number),String.valueOf(number));
        this.payload = null;
        this.number = number;
    }

}

/*
 * Key/value string pair fixed at construction; the no-argument constructor leaves both null.
 */
package app.records;

public class BaseRecord {
    public final String key;
    public final String value;
    
    public BaseRecord(){
        this.key = null;
        this.value = null;
    }
    
    public BaseRecord(String key,String value){
        this.key = key;
        this.value = value;
    }
    
}

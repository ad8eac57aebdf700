/*
 * Base row with a name, size and kind; each subclass supplies its row type number.
 */
package app.prefs;

public abstract class BackupEntry {
    public int kind;
    public String name;
    public long size;

    public abstract int getType();

    public int getKind() {
        return kind;
    }
}

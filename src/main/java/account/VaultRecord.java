/*
 * Immutable holder of a vault's path, which is set once in the constructor and read back with
 * getPath.
 */
package account;

/**
 * A stored vault, known by its path (see AppSettings.getVaultRecord).
 */
public final class VaultRecord {
    private final String path;

    public VaultRecord(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

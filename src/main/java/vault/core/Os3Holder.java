package vault.core;

/**
 * Holds a FileSystem reference in a public mutable field with no synchronization.
 */
public final class Os3Holder {
    public vault.os3.Os3FileSystem fileSystem;
    /** Hears the firmware download and upload started through the holder. */
    public upgrade.UpgradeListener listener;
}

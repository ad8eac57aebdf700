/*
 * Bundles a vault interface with the file system it was initialized with and the vault path, and
 * opens that vault with a password, turning the integer result code into a VaultError.
 */
package vault;

import com.example.vaultjni.FileSystemInterface;
import com.example.vaultjni.VaultJni;

import app.filesystem.VaultFileSystem;

import logging.Logger;

public final class VaultSession {

    public final VaultJni jni;
    public final FileSystemInterface fileSystem;
    public final String vaultPath;
    /** Same as vaultPath. */
    public final String path;

    public VaultSession(VaultJni jni, VaultFileSystem fileSystem, String vaultPath) {
        this.jni = jni;
        this.fileSystem = fileSystem;
        this.vaultPath = vaultPath;
        this.path = vaultPath;
    }

    /**
     * Opens vault
     *
     * @param password password
     */
    public VaultError open(String password) {
        int result = jni.copenVault(vaultPath, password);

        Logger.INSTANCE.info("Vault " + vaultPath + " is opened with result" + result + " " + VaultError.fromCode(result));
        Logger.INSTANCE.info("Vault version %s", jni.cversion());

        // The code is converted once for the log and again here; both give the same constant
        // because fromCode is a pure lookup.
        return VaultError.fromCode(result);
    }

}

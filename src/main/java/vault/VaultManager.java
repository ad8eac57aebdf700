package vault;

import com.valtalix.ixpandcharger.App;

import callbacks.OS3StorageLocation;

import com.example.vaultjni.VaultJni;

import app.di.AppComponent;

import app.filesystem.FileSystemRegistry;
import app.filesystem.VaultFileSystem;
import app.filesystem.VaultFileSystem2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

import storage.VaultSettings;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

/**
 * Class that holds file systems and interfaces for opened vaults and handles vault resources cache in memory and on
 * disk
 */
public final class VaultManager {

    /**
     * Sessions are kept per key after close only when the close fails; at most one vault,
     * currentVault, counts as open at a time.
     */
    public final VaultSettings factory;
    public final FileSystemRegistry vaultCache;
    /** Same as vaultCache. */
    public final FileSystemRegistry registry;
    public final ConcurrentHashMap<VaultKey, VaultSession> sessions = new ConcurrentHashMap<>();
    public final ArrayList<VaultListener> listeners = new ArrayList<>();

    /**
     * Currently opened vault
     */
    public VaultKey currentVault;

    public VaultManager() {
        AppComponent appComponent = App.appComponent;
        appComponent.settingsProvider.get();
        this.vaultCache = appComponent.webProvider.get();
        this.registry = vaultCache;
        factory = appComponent.cacheSessionProvider.get();
    }

    /**
     * Clears all listeners
     **/
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Closes vault
     *
     * @param accountId account id
     * @param path      vault path
     */
    public void closeVault(OS3StorageLocation accountId, String path) {
        // Closing only works on the vault that is currently open; any other key is reported to
        // listeners as VAULT_NOT_OPENED.
        VaultKey key = new VaultKey(accountId.serial, path);
        if (!key.equals(currentVault)) {
            Logger.INSTANCE.error(String.format("closeVault: vault by %s path is not opened", path));
            notifyError(key, OperationStatus.VAULT_NOT_OPENED);
            return;
        }
        // If the current key has no session, nothing happens and listeners get no callback.
        if (sessions.containsKey(key)) {
            int result = sessions.get(key).jni.ccloseVault();
            VaultError vaultError = VaultError.fromCode(result);
            // State is dropped only on a successful native close; on failure the vault stays
            // current and its session is kept.
            if (VaultError.VaultErrorCodeNone.equals(vaultError)) {
                currentVault = null;
                sessions.remove(key);
                vaultCache.vaultFileSystems.remove(key);
                for (VaultListener listener : listeners) {
                    listener.onVaultClosed();
                }
            } else {
                for (VaultListener listener : listeners) {
                    listener.onError(vaultError.error);
                }
            }
        }
    }

    /**
     * Creates vault
     *
     * @param accountId   account id
     * @param vaultName   vault name
     * @param vaultPath   vault path
     * @param accessToken access token
     */
    public OperationStatus createVault(OS3StorageLocation accountId, String vaultName, String vaultPath, String accessToken) {
        Logger.INSTANCE.debug("createVault %s   %s", vaultPath, "");
        VaultKey key = new VaultKey(accountId.serial, vaultPath);
        // a session for this key means the vault was already created
        if (sessions.containsKey(key)) {
            Logger.INSTANCE.debug("createVault containsKey");
            return OperationStatus.SUCCESS;
        }
        // another vault is currently open
        if (currentVault != null) {
            Logger.INSTANCE.debug("createVault ANOTHER_VAULT_OPENED");
            notifyError(key, OperationStatus.ANOTHER_VAULT_OPENED);
            return OperationStatus.ANOTHER_VAULT_OPENED;
        }
        Logger.INSTANCE.error("createVaultInterface : vaultName = " + vaultName + " , path = " + vaultPath);
        VaultJni vaultJni = new VaultJni();
        VaultFileSystem fi = new VaultFileSystem(VaultSettings.session(accountId));
        vaultJni.initialize(fi);
        // -1 stays as the result if the native call throws, which fromCode maps to
        // VaultErrorUnknown.
        int result = -1;
        try {
            result = vaultJni.ccreateVault(vaultPath, accessToken, vaultName);
        } catch (Exception ex) {
            Logger.INSTANCE.error(androidx.datastore.preferences.protobuf.g_2.g(ex,
                    new StringBuilder("createVaultInterface : Exception = ")));
        }
        VaultSession session = null;
        // Only native code 0 creates a session; any other code notifies listeners and then returns
        // UNSUPPORTED_OPERATION rather than the specific error.
        if (result == 0) {
            session = new VaultSession(vaultJni, fi, vaultPath);
        } else {
            Logger.INSTANCE.error("createVaultInterface : Vault Creation failed result :%s", result);
            OperationStatus error = VaultError.fromCode(result).error;
            for (VaultListener listener : listeners) {
                listener.onError(error);
            }
        }
        if (session != null) {
            // The session and its file system are registered under the same key so that later open
            // and close calls find both.
            sessions.put(key, session);
            vaultCache.vaultFileSystems.put(key, new VaultFileSystem2(session, key.vaultPath));
            for (VaultListener listener : listeners) {
                listener.onVaultCreated();
            }
        } else {
            Logger.INSTANCE.debug("createVault vi null");
            return OperationStatus.UNSUPPORTED_OPERATION;
        }
        // setting local vault in config
        setLocalVault(accountId, vaultPath);
        return OperationStatus.SUCCESS;
    }

    /**
     * Tells whether currently open vault has given path attached
     *
     * @param path path
     * @return is current vaults path
     **/
    public boolean isVaultPath(String path) {
        Logger.INSTANCE.info(new StringBuilder().append(" Check path").append(path).append("is vault path for vault in").append(currentVault.vaultPath).toString());
        // Throws if no vault is open; isPathInVault checks this first. Only the vault path itself
        // or paths below it match, so "/a/vault2" does not match a vault at "/a/vault".
        String vaultPath = currentVault.vaultPath;
        return path.equals(vaultPath) || path.startsWith(vaultPath.endsWith("/") ? vaultPath : vaultPath + "/");
    }

    /**
     * Tells whether currently open vault has given path attached
     *
     * @param file path
     * @return is current vaults path
     **/
    public boolean isPathInVault(FileEntry2 file) {
        if (currentVault == null) {
            return false;
        }
        String path = file.path;
        // Paths get a leading "/" so that relative paths compare like the vault path.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return isVaultPath(path);
    }

    /**
     * Tells whether we have opened vault
     *
     * @return is current vaults not none
     **/
    public boolean isVaultOpen() {
        return currentVault != null;
    }

    /**
     * Notifies listeners with error
     *
     * @param operationStatus   status
     */
    public void notifyError(VaultKey key, OperationStatus operationStatus) {
        // The key is not used; every listener receives the same status.
        for (VaultListener listener : listeners) {
            listener.onError(operationStatus);
        }
    }

    /**
     * Opens vault
     *
     * @param accountId    account
     * @param vaultPath    vaultPath
     * @param accessToken access token
     */
    public void openVault(OS3StorageLocation accountId, String vaultPath, String accessToken) {
        Logger.INSTANCE.info("Open vault with path" + vaultPath + " and password ");
        VaultKey key = new VaultKey(accountId.serial, vaultPath);
        // Opening the current vault again, or any vault while another is open, reports an error
        // and changes no state.
        if (key.equals(currentVault)) {
            notifyError(key, OperationStatus.VAULT_ALREADY_OPENED);
            return;
        }
        if (currentVault != null) {
            notifyError(key, OperationStatus.ANOTHER_VAULT_OPENED);
            return;
        }
        VaultError result;
        // A session kept from an earlier create or failed close is reused instead of building a
        // new native instance.
        if (sessions.containsKey(key)) {
            result = sessions.get(key).open(accessToken);
            if (VaultError.VaultErrorCodeNone.equals(result)) {
                currentVault = key;
                for (VaultListener listener : listeners) {
                    VaultSession session = sessions.get(key);
                    listener.onVaultOpened();
                }
            } else {
                notifyError(key, result.error);
            }
        } else {
            VaultJni vaultJni = new VaultJni();
            VaultFileSystem fi = new VaultFileSystem(VaultSettings.session(accountId));
            vaultJni.initialize(fi);
            Logger.INSTANCE.info("Vault interface created");
            VaultSession session = new VaultSession(vaultJni, fi, vaultPath);
            // The session and file system are registered before opening so that open() works
            // through the registered session; on failure both are removed again.
            sessions.put(key, session);

            vaultCache.vaultFileSystems.put(key, new VaultFileSystem2(session, vaultPath));

            result = sessions.get(key).open(accessToken);
            Logger.INSTANCE.info("Open vault with path" + vaultPath + " and password  resulted " + result);
            if (VaultError.VaultErrorCodeNone.equals(result)) {
                currentVault = key;
                for (VaultListener listener : listeners) {
                    VaultSession ses = sessions.get(key);
                    listener.onVaultOpened();
                }
            } else {
                // Failed opens leave no session behind, so the next attempt starts with a fresh
                // native instance.
                if (sessions.containsKey(key)) {
                    sessions.remove(key);
                    vaultCache.vaultFileSystems.remove(key);
                }
                notifyError(key, result.error);
            }
        }
    }

    /**
     * Saves index to disk
     */
    public void saveIndex() {
        if (currentVault != null) {
            VaultSession session = sessions.get(currentVault);
            if (session != null) {
                // Writes the index only when the native layer reports unsaved changes; does
                // nothing when no vault is open.
                if (session.jni.cneedsSaving()) {
                    session.jni.csaveVaultIndex();
                }
            }
        }
    }

    public void setLocalVault(OS3StorageLocation accountId, String vaultPath) {
        String configVar = "isLocalVault";
        VaultJni vaultJni = new VaultJni();
        vaultJni.initialize(new VaultFileSystem(VaultSettings.session(accountId)));
        Logger.INSTANCE.info("Vault interface created");
        // Sets "isLocalVault" to true on the vault path. Listeners get onConfigChanged whatever
        // the native result code is.
        int result = vaultJni.csetConfiguration(vaultPath, configVar, true);
        Logger.INSTANCE.info("Vault config %s %s %s", configVar, true, VaultError.fromCode(result).error);
        for (VaultListener listener : listeners) {
            VaultError.fromCode(result);
            listener.onConfigChanged();
        }
    }

    /**
     * Same as openVault.
     */
    public void open(OS3StorageLocation accountId, String vaultPath, String accessToken) {
        openVault(accountId, vaultPath, accessToken);
    }

    /**
     * Notifies listeners with the status a native result code maps to
     */
    public void notifyError(VaultKey key, int code) {
        notifyError(key, VaultError.fromCode(code).error);
    }

    /**
     * Same as isPathInVault
     */
    public boolean isVaultItem(FileEntry2 file) {
        return isPathInVault(file);
    }

    /**
     * Saves the index once an operation on vault files ends; same as saveIndex
     */
    public void release() {
        saveIndex();
    }

    /**
     * Saves the index after a folder was created in the vault; same as saveIndex
     */
    public void onFolderCreation() {
        saveIndex();
    }

    /**
     * Opens vault with the stored local vault password (TokenCipher keeps it encrypted in the
     * settings)
     *
     * @param accountId account
     * @param vaultPath vaultPath
     */
    public void openVault(storage.StorageLocation accountId, String vaultPath) {
        openVault((OS3StorageLocation) accountId, vaultPath, app.charger.support.TokenCipher.readAccessToken());
    }

    /**
     * Same as openVault with the stored local vault password.
     */
    public void open(OS3StorageLocation accountId, String vaultPath) {
        openVault(accountId, vaultPath);
    }
}

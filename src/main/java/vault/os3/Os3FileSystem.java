/*
 * Implements the FileStore operations against a remote OS3 file service reached through the BLE
 * client's GATT callback, using the base URL and credentials held in config. Both public fields
 * need to be set before any method that talks to the service is called, since they are read
 * without null checks. The metadata queries exists, isFile, created and size all go through
 * getFile, so a failed lookup looks the same as a missing path. Methods of this class report
 * failure as false, an empty array, null or 0 rather than by throwing. File content is read and
 * written through Os3InputStream and Os3OutputStream, which keep their own copies of the
 * credentials and their own position.
 */
package vault.os3;

import app.filesystem.FileStore;
import app.os32.Os3FileClient;
import app.selranor.VaultFileResponse;
import app.selranor.VaultListing;
import ble.api.BleOperations;
import callbacks.OS3StorageLocation;
import com.valtalix.everest.sdk.os3.OS3Exception;
import com.valtalix.everest.sdk.os3.model.status.Status2;
import error.ErrorDetails;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import logging.Logger;
import rest.PathBuilder;

public final class Os3FileSystem implements FileStore {
    /**
     * Source of the GATT callback; each operation fetches it afresh through getGattCallback
     * instead of keeping it.
     */
    public BleOperations client;

    /**
     * Supplies the base URL, device user id and auth code for every request; streams take these
     * values when opened, so reassigning config later does not reach an already open stream.
     */
    public OS3StorageLocation config;

    @Override
    public boolean delete(String path) {
        // Existence is checked first because isFile also returns false for a missing path; without
        // this check a missing path would be sent to deleteDir. Together with isFile this costs
        // two getFile lookups before the delete itself.
        if (exists(path)) {
            boolean file = isFile(path);
            OS3StorageLocation config = this.config;
            Status2 status;
            if (file) {
                try {
                    Os3FileClient api = client.getGattCallback();
                    status = api.execute(api.fileService.delete(
                            PathBuilder.build(config.getBaseUrl(), "file", path, null),
                            config.deviceUserId, config.deviceUserAuthCode, "json"));
                } catch (OS3Exception e) {
                    Logger.log.error("delete: delete file failed path %s", path);
                    return false;
                }
            } else {
                try {
                    status = client.getGattCallback().deleteDir(config.getBaseUrl(), true, path, config.deviceUserId, config.deviceUserAuthCode);
                } catch (OS3Exception e) {
                    Logger.log.error("delete: delete folder failed path %s", path);
                    return false;
                }
            }
            // The service's own status decides the result, so a call that completes but reports
            // failure also yields false.
            return status.isSuccess();
        }
        return false;
    }

    @Override
    public boolean copy(String source, String destination) {
        return false;
    }

    @Override
    public String[] list(String path) {
        OS3StorageLocation config = this.config;
        try {
            Os3FileClient api = client.getGattCallback();
            // Requests the 'dir' resource for path and keeps only each entry's name, in the order
            // the service returns them.
            VaultListing listing = api.execute(api.dirService.get(
                    PathBuilder.build(config.getBaseUrl(), "dir", path, null),
                    true, true, true, null, true, true, true, config.deviceUserId, config.deviceUserAuthCode, "json"));
            ArrayList<String> list = new ArrayList<>();
            for (VaultListing.SelraNorEntry vaultFile : listing.getDirectory().getEntries()) {
                list.add(vaultFile.getName());
            }
            return list.toArray(new String[list.size()]);
        } catch (OS3Exception e) {
            Logger.log.error("listFiles: failed to get list file %s", path);
            // A failed request yields an empty array, which callers cannot tell apart from an
            // empty directory.
            return new String[0];
        }
    }

    @Override
    public boolean mkdirs(String path) {
        OS3StorageLocation config = this.config;
        try {
            Os3FileClient api = client.getGattCallback();
            return api.execute(api.dirService.post(
                    PathBuilder.build(config.getBaseUrl(), "dir", path, null),
                    config.deviceUserId, config.deviceUserAuthCode, "json")).isSuccess();
        } catch (OS3Exception e) {
            Logger.log.error("mkDir: create folder path " + path + " cause " + e.status, new Object[0]);
            return false;
        }
    }

    @Override
    public boolean isFile(String path) {
        VaultFileResponse response = getFile(path);
        if (response != null) {
            // A found entry counts as a file exactly when its directory flag is clear; a missing
            // path returns false, the same as a directory, so callers must check exists first when
            // that difference matters.
            return !response.getFile().getDirectory();
        }
        Logger.log.error("isFile: File not found: %s", path);
        return false;

    }

    @Override
    public boolean createFile(String path) {
        OS3StorageLocation config = this.config;
        Logger.log.info("Create file: %s", path);
        try {
            // An empty file is made by uploading a zero-length byte array to path.
            return client.getGattCallback().uploadFileContents(config.getBaseUrl(), path, new byte[0], false, config.deviceUserId, config.deviceUserAuthCode).isSuccess();
        } catch (OS3Exception e) {
            Logger.log.error("createFile: creation error file path %s", path);
        }
        return false;
    }

    @Override
    public InputStream openInputStream(String path) {
        Logger.log.info("Open os3 input stream %s", path);
        OS3StorageLocation config = this.config;
        // The stream starts at remote offset 0 and sends one ranged request per bulk read; nothing
        // is fetched until the first read.
        return new Os3InputStream(path, config.getBaseUrl(), config.deviceUserAuthCode, config.deviceUserId, client);
    }

    @Override
    public OutputStream openOutputStream(String path) {
        OS3StorageLocation config = this.config;
        // Writes begin at remote offset 0 of path and advance from there.
        return new Os3OutputStream(path, config.getBaseUrl(), config.deviceUserAuthCode, config.deviceUserId, client);
    }

    @Override
    public boolean removeDirectory(String path) {
        OS3StorageLocation config = this.config;
        try {
            // Unlike delete, this calls deleteDir without checking existence or type first, so it
            // costs one request.
            Status2 statusElement = client.getGattCallback().deleteDir(config.getBaseUrl(), true, path, config.deviceUserId, config.deviceUserAuthCode);
            return statusElement.isSuccess();
        } catch (OS3Exception e) {
            Logger.log.error("rmDir: remove folder failed path %s", path);
            return false;
        }
    }

    @Override
    public boolean exists(String path) {
        Logger.log.info("checks exists: %s", path);
        VaultFileResponse response = getFile(path);
        // Any OS3Exception in getFile, not only the not-found error, makes this return false.
        return response != null;
    }

    @Override
    public long created(String path) {
        VaultFileResponse response = getFile(path);
        if (response != null) {
            return response.getFile().getCreated();
        }
        Logger.log.error("created: File not found: %s", path);
        // 0 is returned both when the path is missing and when the lookup fails, so 0 is not a
        // real timestamp.
        return 0L;
    }

    @Override
    public long size(String path) {
        Logger.log.info("get size for file %s", path);
        VaultFileResponse response = getFile(path);
        if (response != null) {
            return response.getFile().getSize();
        }
        Logger.log.error("size: File not found: %s", path);
        // 0 is returned for a missing path as well as for an empty file; call exists to tell them
        // apart.
        return 0L;
    }

    @Override
    public long lastModified(String path) {
        return 0;
    }

    @Override
    public long lastRead(String path) {
        return 0;
    }

    public VaultFileResponse getFile(String path) {
        OS3StorageLocation config = this.config;
        // Only this method strips a single leading slash: '/docs/a.txt' becomes 'docs/a.txt' and
        // '//x' becomes '/x'. Other methods pass path to PathBuilder unchanged.
        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "");
        }
        try {
            Os3FileClient api = client.getGattCallback();
            return api.execute(api.fileService.get(
                    PathBuilder.build(config.getBaseUrl(), "file", path, null),
                    false, false, config.deviceUserId, config.deviceUserAuthCode, "json"));
        } catch (OS3Exception e) {
            ErrorDetails errorDetails = e.status;
            // error id "26" is reported for a missing file
            if (errorDetails != null && "26".equals(errorDetails.getErrorId())) {
                String log = String.format("getFile: File %s not found", path);
                Logger.log.error(log, new Object[]{});
            } else {
                Logger.log.error(e, "getFile: ", new Object[]{});
            }
            // Both error branches end here with a null return, which exists, isFile, created and
            // size read as not found.
            Logger.log.error("getFile: failed to get file for path %s", path);
            return null;
        }
    }

    @Override
    public boolean rename(String path, String newName) {
        Logger.log.info("Rename file: " + path + " with name " + newName, new Object[0]);
        // As in delete, existence is checked first so that a missing path is not taken for a
        // directory and passed to updateDir.
        if (exists(path)) {
            Logger.log.info("Rename file: " + path + " isExists true");
            if (isFile(path)) {
                try {
                    Logger.log.info("Rename file: " + path + " isFile true");
                    // Keeps everything up to and including the last slash and appends newName:
                    // 'docs/a.txt' with 'b.txt' gives 'docs/b.txt', and a path without a slash
                    // gives just newName.
                    String targetPath = path.substring(0, path.lastIndexOf('/') + 1)
                            .concat(newName);
                    Logger.log.info("generateDestPath(path, newName) %s", targetPath);
                    // Files and directories are renamed through different calls, updateFile here
                    // and updateDir below, both given the old path and newName rather than a full
                    // target path.
                    Status2 statusElement = client.getGattCallback().updateFile(
                            config.getBaseUrl(), path, false, false, null, newName, null,
                            config.deviceUserId, config.deviceUserAuthCode);
                    return statusElement.isSuccess();
                } catch (OS3Exception e) {
                    Logger.log.error("rename: failed to rename file %s new name %s", path, newName);
                    return false;
                }
            } else {
                try {
                    Logger.log.info("Rename file: " + path + " isFile false");
                    Status2 statusElement = client.getGattCallback().updateDir(
                            config.getBaseUrl(), path, false, null, null, newName, null,
                            config.deviceUserId, config.deviceUserAuthCode);
                    return statusElement.isSuccess();
                } catch (OS3Exception e) {
                    Logger.log.error("rename: failed to rename folder %s new name %s", path, newName);
                    return false;
                }
            }
        } else {
            return false;
        }
    }
}

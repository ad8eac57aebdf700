package app.backup4;

import java.util.ArrayList;
import java.util.List;

import db.FileItem;

public interface ContactStore {

    void insertAll(ArrayList<FileItem> records);
    void deleteByStorage(String storageLocation);
    FileItem getByStorageAndId(String storageLocation, String idArg);
    ArrayList<FileItem> getAllByStorage(String storageLocation);
    void deleteById(String id_arg, String storageSerialId_arg);
    ArrayList<FileItem> replaceAll(String storageId,ArrayList<String> record);
    void update(FileItem updatedRecord);

    // The names the file index's callers use for the methods above.

    default void insert(FileItem record) {
        update(record);
    }

    default void deleteByStorageSerial(String storageLocation) {
        deleteByStorage(storageLocation);
    }

    /** Deletes the item at path and, as the path is matched as a prefix, everything under it. */
    default void deleteByPath(String path, String storageLocation) {
        deleteById(path, storageLocation);
    }

    default ArrayList<FileItem> getByStorageSerial(String storageLocation) {
        return getAllByStorage(storageLocation);
    }

    default ArrayList<FileItem> getByTypesAndSerial(String storageLocation, List<String> fileTypes) {
        return replaceAll(storageLocation, new ArrayList<>(fileTypes));
    }

    default FileItem findFileItem(String path, String storageLocation) {
        return getByStorageAndId(path, storageLocation);
    }
}

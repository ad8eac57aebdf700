package app.backup4;

import java.util.ArrayList;

import db.FileItem;

public interface ContactStore {

    void insertAll(ArrayList<FileItem> records);
    void deleteByStorage(String storageLocation);
    FileItem getByStorageAndId(String storageLocation, String idArg);
    ArrayList<FileItem> getAllByStorage(String storageLocation);
    void deleteById(String id_arg, String storageSerialId_arg);
    ArrayList<FileItem> replaceAll(String storageId,ArrayList<String> record);
    void update(FileItem updatedRecord);
}

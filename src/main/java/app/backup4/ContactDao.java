/*
 * Persistence operations for backed-up contacts grouped by storage serial: single and batch
 * insert, three kinds of delete, and a per-storage query.
 */
package app.backup4;

import java.util.ArrayList;

import db.BackupContact;

public interface ContactDao {
    void insertAll(ArrayList<BackupContact> mappedList);
    void deleteByStorage(String storageId);
    void deleteById(String idPrefix, String storageId);
    void delete(BackupContact contact);
    void insert(BackupContact contact);
    ArrayList<BackupContact> queryByStorage(String storageId);
}

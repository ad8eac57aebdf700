/*
 * Declares lookup by serial, insert and update for stored storage locations.
 */
package app.backup4;

import db.StorageLocation;

public interface StorageLocationDao {
    StorageLocation getBySerial(String str);

    void insert(StorageLocation storageLocation);

    int update(StorageLocation storageLocation);
}

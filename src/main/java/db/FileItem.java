/*
 * Room maps each public field to the column named in its annotation. The constructor sets only the
 * name, path, file-or-folder flag and storage serial, so the numeric fields start at 0, the other
 * flags at false and the remaining text columns at null.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One indexed file on a storage location, stored in file_item and keyed by path and storage
 * serial together.
 */
@Entity(tableName = "file_item", primaryKeys = {"file_item_path", "storage_location_serial"})
public class FileItem {
    // This column is half of the composite key, so one path on two storage locations gives two
    // separate rows; Room requires key columns to be non-null.
    @NonNull
    @ColumnInfo(name = "file_item_path")
    public String filePath;

    @NonNull
    @ColumnInfo(name = "storage_location_serial")
    public String storageLocationSerial;

    @ColumnInfo(name = "file_item_name")
    public String fileName;

    @ColumnInfo(name = "is_file")
    public boolean isFile;

    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    @ColumnInfo(name = "created_date")
    public long createdDate;

    @ColumnInfo(name = "file_type")
    public String fileType;

    @ColumnInfo(name = "length")
    public long length;

    @ColumnInfo(name = "modified_date")
    public long modifiedDate;

    @ColumnInfo(name = "parent_path")
    public String parentPath;

    @ColumnInfo(name = "ext")
    public String ext;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "thumbnail_path")
    public String thumbnailPath;

    @ColumnInfo(name = "thumbnail_cached_path")
    public String thumbnailCachedPath;

    @ColumnInfo(name = "duration")
    public long duration;

    // This column keeps a camel-case name, unlike the snake_case of the others, so any query must
    // spell it isSecured.
    @ColumnInfo(name = "isSecured")
    public boolean isSecured;

    public FileItem(String fileName, @NonNull String filePath, boolean isFile, @NonNull String storageLocationSerial) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.isFile = isFile;
        this.storageLocationSerial = storageLocationSerial;
    }
}

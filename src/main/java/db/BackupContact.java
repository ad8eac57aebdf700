/*
 * Room entity with a composite primary key, so the same contact id can appear once per storage
 * serial. The four @NonNull columns must be set before insert; the other columns may be null. The
 * boolean and long columns default to false and 0.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.util.List;

/**
 * One backed-up contact as stored in backup_contact (added in schema version 6), keyed by contact
 * id and storage serial together. The list columns are stored as text through Converters.
 */
@Entity(tableName = "backup_contact", primaryKeys = {"id", "storage_location_serial"})
public class BackupContact {
    @NonNull
    @ColumnInfo(name = "id")
    public String id;

    @NonNull
    @ColumnInfo(name = "storage_location_serial")
    public String storageLocationSerial;

    @NonNull
    @ColumnInfo(name = "file_item_path")
    public String fileItemPath;

    @NonNull
    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "display_name")
    public String displayName;

    @ColumnInfo(name = "phone_numbers")
    public List<String> phoneNumbers;

    @ColumnInfo(name = "emails")
    public List<String> emails;

    @ColumnInfo(name = "addresses")
    public List<String> addresses;

    @ColumnInfo(name = "birthday")
    public String birthday;

    @ColumnInfo(name = "has_image")
    public boolean hasImage;

    @ColumnInfo(name = "phonetic_name")
    public String phoneticName;

    @ColumnInfo(name = "nick_name")
    public String nickName;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "note")
    public String note;

    @ColumnInfo(name = "last_update")
    public long lastUpdate;

    @ColumnInfo(name = "content_size")
    public long contentSize;
}

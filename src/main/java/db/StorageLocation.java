/*
 * Room maps each public field to its named column. The constructor fills every column except
 * ageingTimeStamp, which stays 0 until something sets it.
 */
package db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A storage location's row in storage_location, keyed by serial. State and type are stored as
 * text; this is the stored form, apart from the storage.StorageLocation the app works with.
 */
@Entity(tableName = "storage_location")
public class StorageLocation {
    /**
     * The serial alone is the primary key, so two locations with one serial cannot both have a
     * row.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "serial")
    public String serial;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "state")
    public String state;

    @ColumnInfo(name = "type")
    public String type;

    /**
     * The field and column are spelled differently (ageingTimeStamp against ageing_timestamp), so
     * queries must use the column name.
     */
    @ColumnInfo(name = "ageing_timestamp")
    public long ageingTimeStamp;

    public StorageLocation(String name, @NonNull String serial, String state, String type) {
        this.name = name;
        this.serial = serial;
        this.state = state;
        this.type = type;
    }
}

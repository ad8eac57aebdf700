package db;

import com.valtalix.everest.database.AppDatabase;

/**
 * The name the component and its provider give the file index's database holder; everything is
 * in BitmapCache, the name its users know it by.
 */
public final class DatabaseRepository extends BitmapCache {
    public DatabaseRepository(AppDatabase database) {
        super(database);
    }
}

/*
 * Each get resolves the context and builds a new Room database named by AppDatabase.DATABASE_NAME.
 * Every call therefore returns a separate RoomDatabase object.
 */
package database;

import android.content.Context;

import androidx.room.Room;

import app.di.DatabaseConfig;

import com.valtalix.everest.database.AppDatabase;

import provision.ValueProvider;

import supply.ValueSource;

/**
 * Builds the app's Room database from the context, with the schema migrations DatabaseConfig
 * holds.
 */
public final class AppDatabaseProvider implements ValueProvider {
    public final DatabaseConfig databaseConfig;
    public final Object contextProvider;

    public AppDatabaseProvider(DatabaseConfig databaseConfig, Object contextProvider) {
        this.databaseConfig = databaseConfig;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        DatabaseConfig databaseConfig = this.databaseConfig;
        // contextProvider is declared as Object but must be a ValueSource that yields a Context,
        // or these casts throw ClassCastException.
        Context context = (Context) ((ValueSource) this.contextProvider).get();
        return Room.databaseBuilder(context, AppDatabase.class, AppDatabase.DATABASE_NAME)
                .addMigrations(databaseConfig.backupContactMigration)
                .build();
    }
}

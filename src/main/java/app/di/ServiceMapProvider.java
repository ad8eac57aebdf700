/*
 * Builds the map from backup type to the task that runs it. get calls each of the three providers
 * and passes the results to buildServiceMap, which files them under CONTACT, CALENDAR and MEDIA.
 * AppComponent supplies the contact handler provider, the calendar backup factory and the local
 * backup factory, and hands this provider to the BackupManager's MultiProvider.
 */
package app.di;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import app.backup2.BackupTask;
import app.backup2.BackupType;
import app.backup2.CalendarBackupManager;
import app.backup2.CalendarLocalBackupManagerFactory;
import app.backup2.CameraBackupManager;
import app.backup2.ContactBackupHandler;

import checks.ProvisionChecks;

import provision.ValueProvider;

import supply.ValueSource;

public final class ServiceMapProvider implements ValueProvider {
    public final ValueSource<ContactBackupHandler> contactBackupManagerProvider;
    public final ValueSource<CalendarBackupManager> calendarBackupManagerProvider;
    public final ValueSource<CameraBackupManager> cameraBackupManagerProvider;

    public ServiceMapProvider(ValueProvider contactHandlerProvider, ValueProvider calendarManagerProvider, CalendarLocalBackupManagerFactory calendarLocalBackupManagerFactory) {
        this.contactBackupManagerProvider = contactHandlerProvider;
        this.calendarBackupManagerProvider = calendarManagerProvider;
        // The cast is unchecked, so a factory whose result is not a CameraBackupManager is only
        // caught, with ClassCastException, when get passes that result on.
        this.cameraBackupManagerProvider = (ValueSource<CameraBackupManager>) (ValueSource) calendarLocalBackupManagerFactory;
    }

    public static Map<BackupType, BackupTask> buildServiceMap(ContactBackupHandler contactBackupHandler, CalendarBackupManager calendarBackupManager, CameraBackupManager cameraBackupManager) {
        EnumMap enumMap = new EnumMap(BackupType.class);
        enumMap.put(BackupType.CONTACT, contactBackupHandler);
        enumMap.put(BackupType.CALENDAR, calendarBackupManager);
        enumMap.put(BackupType.MEDIA, cameraBackupManager);
        // EnumMap keeps keys in BackupType declaration order, and the unmodifiable view rejects
        // any later put.
        Map<BackupType, BackupTask> unmodifiableMap = Collections.unmodifiableMap(enumMap);
        ProvisionChecks.checkNotNull(unmodifiableMap);
        return unmodifiableMap;
    }

    @Override
    public final Object get() {
        return buildServiceMap(this.contactBackupManagerProvider.get(), this.calendarBackupManagerProvider.get(), this.cameraBackupManagerProvider.get());
    }
}

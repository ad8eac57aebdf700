/*
 * Drives the app's background entry points the way the system would reach them: broadcasts sent
 * through the Robolectric application, and process lifecycle events fed in by hand. Each test then
 * reads the outcome from static app state (the watched minor ids, the pending-backup flag, the
 * in-background flag, the battery LiveData), from Robolectric's record of started services, or
 * from the JobScheduler and WorkManager queues. Main-looper work runs only when a test calls idle
 * or idleFor, so every assertion comes after the looper has drained what the broadcasts posted.
 */
package com.valtalix.ixpandcharger.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkManager;

import app.charger.support.BackupTrigger;
import app.dorreza.BleScanner;
import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BeaconScanServiceOreo;
import com.valtalix.ixpandcharger.services.RunAfterBootService;
import com.valtalix.ixpandcharger.services.TurnOffWifiSOCService;

import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import testing.AppState;

/** Background triggers, each through what the system sends: a broadcast, or the app leaving the screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTriggersTest {
    @Rule
    public final AppState state = new AppState();

    /** A raw advertisement holding one iBeacon with the given major and minor. */
    private static ScanResult beacon(int major, int minor) {
        // Builds a 30-byte record with the fixed header at the start, the major in bytes 22–23 and
        // the minor in bytes 24–25, both big-endian, and every other byte zero apart from byte 26;
        // beacon(7, 44) puts 0x00, 0x07 at 22–23 and 0x00, 0x2C at 24–25.
        byte[] record = new byte[30];
        byte[] head = {0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        record[22] = (byte) (major >> 8);
        record[23] = (byte) major;
        record[24] = (byte) (minor >> 8);
        record[25] = (byte) minor;
        record[26] = (byte) -59;
        // ScanRecord.parseFromBytes is hidden from the public SDK, so it is reached through
        // reflection; the record is wrapped in a ScanResult with no device, an RSSI of -50 and a
        // zero timestamp.
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, record));
        return new ScanResult(null, scanRecord, -50, 0L);
    }

    /**
     * With major 7 and minor 40 stored and onboarding marked complete, a power-connected broadcast
     * while the sticky battery state reports wireless charging makes the app watch minor 40 and
     * minor 40 + 4 = 44; a beacon with major 7 sets the pending-backup flag only for minor 44, and
     * minor 45 leaves it unset.
     */
    @Test
    public void powerConnectedScansForTheStoredMinorPlusFourOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The beacon ids as the app stores them once it has read them from the charger over BLE.
        AppSettings.getPrefs().edit().putInt("KEY_BEACON_MAJOR_ID", 7).putInt("KEY_BEACON_MINOR_ID", 40)
                .putString("onboardingCompleted", "ONBOARDING_COMPLETED").commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Idling the main looper for 11 seconds of simulated time also runs work posted with a
        // delay, not only what is due at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(40, App.actualMinor0);
        assertEquals(44, App.actualMinor4);
        // The one-time beacon scan job is queued too.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("TAG_ONE_TIME_JOB_BEACON_SCANNING_WORK_MANAGER").get().size());

        App.processScanResults(Collections.singletonList(beacon(7, 45)));
        assertFalse(BackupTrigger.backupPending);
        App.processScanResults(Collections.singletonList(beacon(7, 44)));
        assertTrue(BackupTrigger.backupPending);
    }

    /**
     * The first boot broadcast starts no service; once Bluetooth is enabled, the scan permission
     * granted and startBleService called, the next boot starts BeaconScanServiceOreo.
     */
    @Test
    public void bootRestartsTheBeaconScanOnlyWhenRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Null here means Robolectric recorded no service start at all for the first boot.
        assertNull(shadowOf(app).getNextStartedService());

        // With Bluetooth on, the app registers the background beacon scan (as it does once it has
        // the charger's ids).
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        BleScanner.startBleService(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BeaconScanServiceOreo.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Creating the service through the controller runs only onCreate; the test checks it stopped
     * itself there, then destroys it as the system would.
     */
    @Test
    public void theBootServiceOfOlderReleasesStopsAtOnceAndEnds() {
        // Before Android 8 the scanner starts RunAfterBootService; from 8 on it stops as it is created.
        ServiceController<RunAfterBootService> boot = Robolectric.buildService(RunAfterBootService.class).create();
        assertTrue(shadowOf(boot.get()).isStoppedBySelf());
        boot.destroy();
    }

    /**
     * Once the looper idles, the battery-low broadcast has reached its receiver, which publishes
     * TRUE through its static LiveData.
     */
    @Test
    public void batteryLowIsPublished() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, BatteryLowReceiver.batteryLowLiveData.getValue());
    }

    /**
     * Going to the background schedules job 1001 for TurnOffWifiSOCService with a 180000 ms (three
     * minute) minimum latency and sets App.inBackground; coming back cancels that job and clears
     * the flag.
     */
    @Test
    public void theWifiTurnOffIsScheduledInTheBackgroundAndCancelledInTheForeground() {
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // The process lifecycle reports the app's screens coming and going (here it is sent by hand:
        // the test runner does not start the manifest's startup provider that hooks it up).
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Observers get ON_STOP only when the registry moves down from STARTED, so ON_START comes
        // first to make the stop a real move into the background.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        JobInfo job = jobs.getPendingJob(1001);
        assertEquals(TurnOffWifiSOCService.class.getName(), job.getService().getClassName());
        assertEquals(180000L, job.getMinLatencyMillis());
        assertTrue(App.inBackground);

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertNull(jobs.getPendingJob(1001));
        assertFalse(App.inBackground);
        // Ends with the process lifecycle stopped again, as it was after the first ON_STOP.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}

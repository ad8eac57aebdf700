/*
 * Runs a background beacon scan below Android 8 and turns nearby matching beacons into backup
 * triggers. onCreate stops the service at once on Android 8 and later; otherwise it sets a single
 * custom beacon parser, binds a BeaconAppStarter connector, waits two seconds, then binds this
 * service itself and sets a 5 s scan and 10 s gap cycle. Once the beacon service connects,
 * onBeaconServiceConnect starts monitoring and ranging with wildcard regions. It also adds a range
 * notifier that keeps beacons with the configured major and one of five minors, and passes each to
 * BackupTrigger with a distance-based code. onTaskRemoved schedules a restart on the same older
 * versions.
 */
package com.valtalix.ixpandcharger.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.RangeNotifier;

import org.altbeacon.beacon.logging.LogManager;
import org.altbeacon.beacon.logging.Loggers;

import app.callbacks.BeaconLogListener;

import compat.LegacyCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import logging.Logger;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;

import app.prefs.AppSettings;

import startup.BeaconAppStarter;

import app.charger.support.BackupTrigger;

/**
 * Android Services are components that run in the background
 * without needing to interact with the users and without having the UI.
 */
public class RunAfterBootService extends Service implements BeaconConsumer {

    /**
     * These are read once, when the class is initialised, so a later change to the stored major or
     * minor is not seen until the process starts again.
     */
    public static final int majorId = AppSettings.getBeaconMajor();
    public static final int minorBaseId = AppSettings.getBeaconMinor();
    /**
     * The accepted minors form a window of five consecutive values starting at minorBaseId; for
     * example, a base of 100 accepts 100 through 104.
     */
    public static final int minorIdOne = minorBaseId + 1;
    public static final int minorIdTwo = minorBaseId + 2;
    public static final int minorIdThree = minorBaseId + 3;
    public static final int minorIdFour = minorBaseId + 4;

    /**
     * Set in onCreate and used in onBeaconServiceConnect; it stays null when onCreate returns
     * early on Android 8 and later.
     */
    public BeaconManager beaconManager;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding is refused.
        return null;
    }

    public RunAfterBootService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On Android 8 and later the service stops itself before any beacon setup, so none of the
        // code below runs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopSelf();
            return;
        }

        Log.i("RunAfterBootService", "onCreate:");
        BeaconLogListener logListener = new BeaconLogListener();
        BeaconAppStarter beaconAppStarter = new BeaconAppStarter();
        BeaconManager manager = BeaconManager.getInstanceForApplication(this);
        // Clearing first means the parser added next is the only one in the list at this point.
        manager.getBeaconParsers().clear();
        BeaconParser myParser = new BeaconParser();
        // The matcher requires bytes 2-3 to equal 0215. Identifiers are bytes 4-19, 20-21 and
        // 22-23, and byte 24 is the power field, so getIdentifiers().get(1) and get(2) below are
        // the two 2-byte fields.
        myParser.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        manager.getBeaconParsers().add(myParser);
        LogManager.setLogger(Loggers.verboseLogger());
        LogManager.setVerboseLoggingEnabled(true);
        List<Region> monitoringRegions = new ArrayList<Region>();
        // A region with all identifiers null matches any beacon.
        monitoringRegions.add(new Region("backgroundRegion", null, null, null));
        beaconAppStarter.context = this;
        beaconAppStarter.regions = monitoringRegions;
        beaconAppStarter.listener = logListener;
        beaconAppStarter.beaconManager = manager;
        // The connector is an inner class of the starter, so it works with the context, regions,
        // listener and manager assigned just above, before it is bound.
        BeaconAppStarter.ServiceConnector connector = beaconAppStarter.new ServiceConnector();
        // Background mode is switched on only if nothing has set it yet, so an earlier explicit
        // choice is kept.
        if (manager.isBackgroundModeUninitialized()) {
            manager.setBackgroundModeInternal(true);
        }
        manager.bind(connector);
        LogManager.d("AppStarter", "Waiting for BeaconService connection");

        new LegacyCompat(this);

        try {
            // This blocks the calling thread for two seconds before the service binds itself as a
            // second consumer; an interrupt only prints the stack trace, and setup continues.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // getInstanceForApplication returns the application-wide manager, so this is the same
        // object that was configured above.
        beaconManager = BeaconManager.getInstanceForApplication(this);
        // Binding this consumer makes the library call onBeaconServiceConnect once its service is
        // connected.
        beaconManager.bind(this);

        LogManager.d("BeaconManager", "API setBackgroundScanPeriod " + 5000);
        // In background mode the manager scans for 5000 ms and then waits 10000 ms, a 15 s cycle
        // in all.
        beaconManager.setBackgroundScanPeriod(5000L);

        LogManager.d("BeaconManager", "API setBackgroundBetweenScanPeriod " + 10000);
        beaconManager.setBackgroundBetweenScanPeriod(10000L);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogManager.w("BeaconManager", "Setting a short backgroundBetweenScanPeriod has no effect on Android 8+, which is limited to scanning every ~15 minutes");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("RunAfterBootService", "onStartCommand:");
        // The service stops itself on Android 8 and later; on older versions START_STICKY asks the
        // system to recreate it after it is killed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopSelf();
        }

        return Service.START_STICKY;
    }

    @Override
    public void onBeaconServiceConnect() {
        Log.i("RunAfterBootService", "onBeaconServiceConnect:");

        // Monitor events only reach the log; the ranging set up below is what drives the backups.
        beaconManager.addMonitorNotifier(new RegionLogger());

        try {
            beaconManager.startMonitoringBeaconsInRegion(new Region("myMonitoringUniqueId", null, null, null));
        } catch (RemoteException e) {
        }

        try {
            // The region is named after the configured major, but its identifiers are null, so it
            // matches every beacon; filtering by major happens in isValidBeacon.
            beaconManager.startRangingBeaconsInRegion(new Region(String.valueOf(AppSettings.getBeaconMajor()), null, null, null));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        BeaconManager mgr = this.beaconManager;
        RangeNotifier ranger = new RangeNotifier() {
            @Override
            public final void didRangeBeaconsInRegion(Collection collection, Region region) {
                // Each beacon in a ranging pass is checked on its own, so several matching beacons
                // in one pass lead to several handleBeacon calls.
                for (Object beacon : collection) {
                    if (isValidBeacon((Beacon) beacon)) {
                        // Identifier indexes 1 and 2 are the two 2-byte fields of the parser
                        // layout, read as integers.
                        int major = ((Beacon) beacon).getIdentifiers().get(1).toInt(), minor = ((Beacon) beacon).getIdentifiers().get(2).toInt();
                        Logger.INSTANCE.debug("onReceive: major = " + major + ", minor = " + minor);
                        // A beacon with the right major but a minor outside the five-value window
                        // is skipped.
                        if (minor != RunAfterBootService.minorBaseId && minor != minorIdOne && minor != minorIdTwo && minor != minorIdThree && minor != minorIdFour) {
                            continue;
                        }

                        // The library's distance estimate decides the code: a value below 0.1
                        // sends code 1, and any other value, such as 0.5, sends code 3.
                        if (((Beacon) beacon).getDistance() < 0.1D) {
                            BackupTrigger.getInstance().handleBeacon("RunAfterBootService", RunAfterBootService.this, 1, false);
                            continue;
                        } else {
                            BackupTrigger.getInstance().handleBeacon("RunAfterBootService", RunAfterBootService.this, 3, false);
                        }
                    }
                }
            }
        };
        LogManager.d("BeaconManager", "API addRangeNotifier " + ranger);
        mgr.addRangeNotifier(ranger);

    }

    /**
     * A beacon is accepted only when its second identifier equals majorId; this assumes the parser
     * has produced at least two identifiers.
     */
    private boolean isValidBeacon(Beacon beacon) {
        Log.e("RunAfterBootService", "isValidBeacon");
        Identifier major = beacon.getIdentifiers().get(1);

        return major.toInt() == RunAfterBootService.majorId;
    }

    @Override
    public void onDestroy() {
        Log.e("RunAfterBootService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        // Before Android 8, schedule a restart of this service one second after the task is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // An explicit intent for this class, limited to this app's package, is wrapped in a
            // one-shot pending intent with request code 1.
            Intent restartIntent = new Intent(getApplicationContext(), getClass());
            restartIntent.setPackage(getPackageName());
            PendingIntent service = PendingIntent.getService(getApplicationContext(), 1, restartIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE))
                    .set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000L, service);
        }
        // The restart alarm uses ELAPSED_REALTIME, so it fires one second after removal by the
        // uptime clock and does not wake the device.
        super.onTaskRemoved(intent);
    }

}

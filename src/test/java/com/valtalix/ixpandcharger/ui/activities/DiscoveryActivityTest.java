/*
 * Drives DiscoveryActivity on an enabled Bluetooth adapter with scan and location permissions
 * granted before each test. advertise() places a scan result for a device with ChargerGattStub's
 * advertisement into the shadow LE scanner. The activity's scan then finds that device. The tests
 * cover three paths: a found charger leading on to onboarding; no charger after 101 seconds of
 * looper time leading through "still can't find" to customer support; and returning from
 * onboarding after the scan results are cleared, which shows the no-charger layout again.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import app.dorreza.BleScanner;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import app.prefs.AppSettings;

import chargerstub.ChargerGattStub;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {
    @Rule
    public final AppState state = new AppState();

    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOnAndPermitted() {
        // Permissions are granted on the application, so the activity's checks pass without a
        // runtime dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // The adapter starts enabled, so the activity goes straight to scanning.
        shadowOf(adapter).setEnabled(true);
    }

    /** A charger advertising the service UUID, as the BLE scanner filters for it. */
    private BluetoothDevice advertise(String name) {
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        // The record is parsed from the stub's advertisement bytes, with RSSI -40 and timestamp 0.
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(ChargerGattStub.advertisement()), -40, 0L));
        return device;
    }

    @Test
    public void aFoundChargerIsShownAndConnectGoesOnToOnboardingWithIt() {
        BluetoothDevice device = advertise("Charger-A1");
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        // Idling runs the posted scan callbacks, so the single-device layout is filled before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.singleDeviceLayout).getVisibility());
        assertEquals("Charger-A1", ((TextView) activity.findViewById(R.id.serialNumber)).getText().toString());

        activity.findViewById(R.id.btnConnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame requires the exact device object from the scan, not an equal copy.
        assertSame(device, App.bluetoothDevice);
        // After one Connect tap, the overall configuration retry counter in preferences reads 1
        // from a default of 0.
        assertEquals(1, AppSettings.getPrefs().getInt("KEY_CHARGER_CONFIGURATION_RETRY_COUNT_OVER_ALL", 0));
        assertEquals(R.id.onboarding_fragment, Navigation.findNavController(activity, R.id.discovery_parent_fragment)
                .getCurrentDestination().getId());
        // Onboarding opens a GATT connection to the chosen charger.
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
    }

    @Test
    public void nothingFoundOffersStillCantFindAndThenCustomerSupport() {
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        // The main looper's clock is advanced 101 seconds with no scan result. Delayed work within
        // that span runs, and the no-charger layout is then expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clNoChargerFoundLayout).getVisibility());

        activity.findViewById(R.id.btnStillCantFindCharger).performClick();
        // Robolectric only records started intents, so the help screen is built from that intent
        // by hand.
        Intent stillCantFind = shadowOf(activity).getNextStartedActivity();
        assertEquals(StillCantFindChargerActivity.class.getName(), stillCantFind.getComponent().getClassName());

        StillCantFindChargerActivity help = Robolectric.buildActivity(StillCantFindChargerActivity.class, stillCantFind).setup().get();
        help.findViewById(R.id.btnCustomerSupport).performClick();
        Intent support = shadowOf(help).getNextStartedActivity();
        assertEquals(CustomerSupportActivity.class.getName(), support.getComponent().getClassName());
        assertTrue(support.getBooleanExtra("KEY_CUSTOMER_SUPPORT", false));
        // Building and setting up the screen with the intent checks that it starts with the
        // KEY_CUSTOMER_SUPPORT extra set.
        Robolectric.buildActivity(CustomerSupportActivity.class, support).setup();
    }

    @Test
    public void backFromOnboardingWithTheChargerGoneShowsNoChargerFoundInTime() {
        advertise("Charger-A1");
        DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnConnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The charger is unplugged, and the user goes back to the list.
        ((java.util.Set<?>) ReflectionHelpers.getField(shadowOf(adapter.getBluetoothLeScanner()), "scanResults")).clear();
        // Popping the back stack returns from onboarding to the discovery destination, which then
        // scans again.
        Navigation.findNavController(activity, R.id.discovery_parent_fragment).popBackStack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clNoChargerFoundLayout).getVisibility());
    }
}

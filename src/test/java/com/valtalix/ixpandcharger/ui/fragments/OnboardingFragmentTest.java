/*
 * Drives the charger onboarding flow under Robolectric. A scanned Bluetooth LE result and a
 * ChargerGattStub service let DiscoveryActivity find, connect to and trade characteristics with a
 * simulated charger. Each test first calls pairWith, which fills the shared gatt and charger
 * fields and leaves the app past the country-code step. notifyCharger then feeds characteristic
 * changes through the app's own GATT callback. Assertions read the last bytes written or read on
 * the link, the nested navigation destination and values kept in AppSettings.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import app.device.Actions;
import app.dorreza.BleScanner;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import app.prefs.AppSettings;

import chargerstub.ChargerGattStub;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.NetworkSecurityActivity;
import com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity;
import com.valtalix.ixpandcharger.ui.activities.StayConnectedActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class OnboardingFragmentTest {
    @Rule
    public final AppState state = new AppState();

    /**
     * Alternates a real 100 ms sleep, so background threads can run, with two seconds of
     * main-looper time, five times over. Each call thus advances the looper ten seconds and takes
     * about half a real second, so delayed posts within that span fire.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /**
     * Set by pairWith from the first GATT client the app opened on the scanned device;
     * notifyCharger and the byte assertions need pairWith to have run first.
     */
    private BluetoothGatt gatt;
    /**
     * The stub whose service was offered to the app; notifyCharger looks characteristics up in its
     * service.
     */
    private ChargerGattStub charger;
    /**
     * Kept so a test can pause and resume the discovery activity, as when coming back from the
     * phone's Wi-Fi settings.
     */
    private org.robolectric.android.controller.ActivityController<DiscoveryActivity> controller;

    /** Discovery finds the charger, Connect pairs with it; the charger gets the country code and acknowledges it. */
    private DiscoveryActivity pairWith(ChargerGattStub stub) throws Exception {
        // Granted before the activity is built so the scan and connect paths pass their permission
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Charger-A1");
        // The scanner shadow hands this one result, carrying the stub's advertisement bytes and an
        // RSSI of -40, to the app's scan.
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(ChargerGattStub.advertisement()), -40, 0L));

        controller = Robolectric.buildActivity(DiscoveryActivity.class).setup();
        DiscoveryActivity activity = controller.get();
        // Idling lets the scan result reach the screen before Connect is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnConnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        charger = stub;
        // The Connect click made the app open a GATT client on the device; index 0 is the first
        // one opened.
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is added before the connection is reported so it is there when the app
        // discovers services.
        shadowOf(gatt).addDiscoverableService(charger.service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        idle();

        // The scanned name must be stored as the onboarded device and the three ASCII bytes USA
        // written as the country code; both are checked before the acknowledgement is sent.
        assertEquals("Charger-A1", AppSettings.getPrefs().getString("onBoardedDevice", null));
        assertArrayEquals(new byte[] {'U', 'S', 'A'}, shadowOf(gatt).getLatestWrittenBytes());
        // The charger acknowledges the country code; the app then reads the network mode, and for a
        // direct link goes on to read the security type.
        notifyCharger(Actions.CHARACTERISTIC_SET_COUNTRY_CODE, 1);
        return activity;
    }

    /**
     * Delivers a one-byte value through the app's own GATT callback as if the charger had notified
     * that characteristic, then idles so the app's reaction, such as a further read or write,
     * completes. The int is cast to byte, so values above 255 keep only their low byte.
     */
    private void notifyCharger(java.util.UUID uuid, int value) throws InterruptedException {
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, charger.service.getCharacteristic(uuid), new byte[] {(byte) value});
        idle();
    }

    @Test
    public void connectBondsStoresTheChargerSetsTheCountryAndReadsTheNetworkMode() throws Exception {
        // The charger: direct-link network mode, security type 7.
        pairWith(new ChargerGattStub(1, 7));
        // The last read returned 7, the security type the stub was built with, so the app got past
        // the network-mode read.
        assertArrayEquals(new byte[] {7}, shadowOf(gatt).getLatestReadBytes());
    }

    @Test
    public void chargerWiFiOffShowsTheDiscoveryErrorWhoseGetHelpOpensCustomerSupport() throws Exception {
        // The charger's Wi-Fi is off: its config status byte is 2.
        DiscoveryActivity activity = pairWith(new ChargerGattStub(1, 2));
        // With config status 2 the flow ends on the discovery error destination of the nested nav
        // graph.
        assertEquals(R.id.os3_discovery_error_fragment, androidx.navigation.Navigation.findNavController(activity, R.id.discovery_parent_fragment)
                .getCurrentDestination().getId());
        // getNextStartedActivity removes the intent it returns, so each pass sees only the intent
        // its own click started.
        for (int button : new int[] {R.id.btnGetHelp, R.id.btnGetHelpAdmin}) {
            activity.findViewById(button).performClick();
            assertEquals(com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anOpenDirectLinkGetsARandomPinShownOnceThenWiFiConnected() throws Exception {
        // The charger's own network, not yet secured (security mode 0).
        DiscoveryActivity activity = pairWith(directLinkCharger("00"));

        // The app set a random password on the charger, which confirms it.
        notifyCharger(Actions.CHARACTERISTIC_GET_STATUS, 0);
        androidx.navigation.NavController nav = androidx.navigation.Navigation.findNavController(activity, R.id.discovery_parent_fragment);
        assertEquals(R.id.pin_generated_fragment, nav.getCurrentDestination().getId());
        // The SSID comes only from directLinkCharger's encrypted reply, so this checks the app
        // decoded it.
        assertEquals("Charger-A1-WiFi", AppSettings.getDirectLinkSsid());

        // Dismissing the PIN screen is what moves the flow to the Wi-Fi connected destination.
        activity.findViewById(R.id.btn_got_it).performClick();
        idle();
        assertEquals(R.id.wifi_connected_fragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aWpa2DirectLinkNotJoinedByHandEndsOnTheRetryLayout() throws Exception {
        // The charger's own network, secured (security mode 2, WPA2).
        DiscoveryActivity activity = pairWith(directLinkCharger("02"));
        // Sends the user to join the charger's network by hand; pause then resume stands for the
        // return from the phone's settings.
        activity.findViewById(R.id.btnActDirectLink).performClick();
        // Back from the phone's Wi-Fi settings without joining: the app looks a few times, then gives up.
        controller.pause().resume();
        android.view.View retry = activity.findViewById(R.id.manualDLWiFiRetryLayout);
        // Up to 60 idles of ten looper seconds each give the app's repeated checks up to ten
        // minutes; the loop stops as soon as the retry layout shows.
        for (int i = 0; i < 60 && retry.getVisibility() != android.view.View.VISIBLE; i++) {
            idle();
        }
        assertEquals(android.view.View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void homeWiFiListsTheNetworksTheChargerSees() throws Exception {
        DiscoveryActivity activity = pairWith(homeNetworksCharger());
        idle();
        androidx.navigation.NavController nav = androidx.navigation.Navigation.findNavController(activity, R.id.discovery_parent_fragment);
        assertEquals(R.id.choose_network_fragment, nav.getCurrentDestination().getId());
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rvNetworks);
        // One row per network in the stub's reply.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The displayed screen is the nav host's primary navigation fragment, reached through the
        // host's child fragment manager.
        ChooseNetworkFragment screen = (ChooseNetworkFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.discovery_parent_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // Order and openness follow the stub's reply: Home with WPA2PSK_AES first, Cafe with NONE
        // second.
        assertEquals("Home", screen.networks.get(0).ssid);
        assertEquals(false, screen.networks.get(0).isOpen);
        assertEquals(true, screen.networks.get(1).isOpen);

        // Picking "Home" asks for its password (the phone itself is on the open "Cafe", which its
        // scan lists beside the WPA2 "Home"); Join sends the network and the password to the charger.
        android.net.wifi.WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager.class);
        android.net.wifi.WifiInfo cafe = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(cafe).setSSID("Cafe");
        shadowOf(wifi).setConnectionInfo(cafe);
        shadowOf(wifi).setScanResults(java.util.List.of(scanned("Cafe", "[ESS]"), scanned("Home", "[WPA2-PSK-CCMP][ESS]")));
        // RecyclerView creates view holders only after measure and layout; an exact 1080 by 1920
        // size binds row 0 so it can be clicked.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(R.id.join_sidelink_password_fragment, nav.getCurrentDestination().getId());
        JoinSidelinkPasswordFragment join = (JoinSidelinkPasswordFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.discovery_parent_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        // The title is the string resource formatted with the picked SSID.
        assertEquals(activity.getString(R.string.whats_the_password_for_network, "Home"), join.binding.networkTitle.getText().toString());
        ((android.widget.TextView) activity.findViewById(R.id.etPassword)).setText("home-secret");
        assertEquals(true, activity.findViewById(R.id.btnJoin).isEnabled());
        activity.findViewById(R.id.btnJoin).performClick();
        assertChargerGotPassword("home-secret");
    }

    @Test
    public void aHiddenHomeNetworkIsAddedByNameJoinedAndOnboardingGoesOn() throws Exception {
        // The charger's REST side, where the app looks for it once both are on the network.
        state.charger = new chargerstub.ChargerStub();
        // The stub's actual port is read back after start and saved under key_dw_known_port, where
        // the app looks for the charger.
        state.charger.start(java.nio.file.Files.createTempDirectory("charger").toFile(), 0);
        AppSettings.getPrefs().edit().putInt("key_dw_known_port", state.charger.getPort()).commit();
        DiscoveryActivity activity = pairWith(homeNetworksCharger());
        idle();
        // The network is not listed: "don't have my Wi-Fi" opens the other-network screen.
        activity.findViewById(R.id.btnDontHaveMyWifi).performClick();
        // Robolectric does not launch started activities, so the test builds the other-network
        // screen itself from the same intent.
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity.class.getName(), next.getComponent().getClassName());
        com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity other = Robolectric.buildActivity(
                com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity.class, next).setup().get();
        ((android.widget.TextView) other.findViewById(R.id.edittext_network_name)).setText("Hidden");
        ((android.widget.TextView) other.findViewById(R.id.etPassword)).setText("hidden-secret");
        other.findViewById(R.id.btnContinue).performClick();
        idle();
        // Continue shows a confirmation dialog tagged OtherNetworkDialog; pressing its OK is what
        // sends the network to the charger.
        com.valtalix.ixpandcharger.ui.dialogs.MessageDialog dialog = (com.valtalix.ixpandcharger.ui.dialogs.MessageDialog)
                other.getSupportFragmentManager().findFragmentByTag("OtherNetworkDialog");
        dialog.getDialog().findViewById(R.id.tvOk).performClick();
        assertChargerGotPassword("hidden-secret");

        // The charger joins it (config status 1), then the phone joins it too.
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        notifyCharger(Actions.CHARACTERISTIC_CONFIG, 1);
        // Each registered network callback is told the active network is available, as if the
        // phone had joined the hidden network.
        for (android.net.ConnectivityManager.NetworkCallback join : shadowOf(cm).getNetworkCallbacks()) {
            join.onAvailable(cm.getActiveNetwork());
        }
        // The charger is found there: the other-network screen ends with RESULT_OK, handed back to the list.
        for (int i = 0; i < 40 && !other.isFinishing(); i++) {
            idle();
        }
        // Robolectric does not pass results between activities, so the finished screen's result
        // code and intent are handed back by hand, matched to the original request intent.
        shadowOf(activity).receiveResult(next, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        idle();
        assertEquals(R.id.wifi_connected_fragment, androidx.navigation.Navigation.findNavController(activity, R.id.discovery_parent_fragment)
                .getCurrentDestination().getId());
    }

    @Test
    public void theOtherNetworkSecurityRowTakesTheTypeChosenOnTheSecurityScreen() {
        OtherNetworkActivity other = Robolectric.buildActivity(OtherNetworkActivity.class).setup().get();
        other.findViewById(R.id.constraintlayout_security).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the security row started is passed to the security screen, which then marks
        // the current type.
        android.content.Intent choice = shadowOf(other).getNextStartedActivity();
        NetworkSecurityActivity security = Robolectric.buildActivity(NetworkSecurityActivity.class, choice).setup().get();
        // Only the shown type, WPA2, is checked.
        assertEquals(View.GONE, security.findViewById(R.id.imageview_security_none).getVisibility());
        assertEquals(View.GONE, security.findViewById(R.id.imageview_security_wpa).getVisibility());
        assertEquals(View.VISIBLE, security.findViewById(R.id.imageview_security_wpa2).getVisibility());
        // Choosing None sets the security screen's result; once handed back, the row must read
        // None and the password field must be hidden.
        security.findViewById(R.id.constraintlayout_security_none).performClick();
        shadowOf(other).receiveResult(choice, shadowOf(security).getResultCode(), shadowOf(security).getResultIntent());
        assertEquals(other.getString(R.string.none), ((TextView) other.findViewById(R.id.textview_security_type)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.constraintlayout_password).getVisibility());
    }

    @Test
    public void stayConnectedOnTheChargersOwnNetworkShowsItsNameAndPin() throws Exception {
        pairWith(directLinkCharger("00"));
        notifyCharger(Actions.CHARACTERISTIC_GET_STATUS, 0);
        // Built after pairing so it reads the SSID and PIN that pairing stored in AppSettings.
        StayConnectedActivity stay = Robolectric.buildActivity(StayConnectedActivity.class).setup().get();
        String text = ((TextView) stay.findViewById(R.id.textMoreInfoDesc)).getText().toString();
        assertTrue(text.contains("Charger-A1-WiFi") && text.contains(AppSettings.getChargerPin()));
    }

    @Test
    public void theConnectionTypeRandomPasswordIsTheOneJoinedAndShownAsThePin() throws Exception {
        // Onboarded on the charger's open network with a first random PIN; the network still reads open.
        DiscoveryActivity activity = pairWith(directLinkCharger("00"));
        notifyCharger(Actions.CHARACTERISTIC_GET_STATUS, 0);
        // Captured before the second exchange so the new random password can be told apart from
        // it.
        String firstPin = AppSettings.getChargerPin();
        // Navigates straight to the connection-type screen rather than going through the screens
        // that lead there.
        androidx.navigation.Navigation.findNavController(activity, R.id.discovery_parent_fragment).navigate(R.id.connection_type_fragment);
        idle();
        activity.findViewById(R.id.btnSideLink).performClick();
        idle();
        // The charger takes the new random password, last in its request (then 00 FC 00); the phone joins with the stored one.
        notifyCharger(Actions.CHARACTERISTIC_GET_STATUS, 0);
        String sent = new String(shadowOf(gatt).getLatestWrittenBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(sent.endsWith(app.charger.support.TokenCipher.encryptLegacy(AppSettings.getNetworkPassword()) + "\0\u00fc\0"));
        // A changed PIN shows the second random password replaced the first in settings.
        assertNotEquals(firstPin, AppSettings.getChargerPin());
    }

    /** The charger's config characteristic gets the join request in chunks; the last ends with the encrypted password, a separator and the end marker 00 FD 00. */
    private void assertChargerGotPassword(String password) throws InterruptedException {
        // As signed Java bytes -1 is 0xFF and -3 is 0xFD, so these six bytes are the 00 FF 00
        // separator followed by the 00 FD 00 end marker.
        byte[] end = {0, -1, 0, 0, -3, 0};
        byte[] written = shadowOf(gatt).getLatestWrittenBytes();
        // Chunks arrive over time, so this polls up to 20 idles until the latest write has at
        // least one byte before those six and ends with them.
        for (int i = 0; i < 20 && (written.length < 7 || !java.util.Arrays.equals(end, java.util.Arrays.copyOfRange(written, written.length - 6, written.length))); i++) {
            idle();
            written = shadowOf(gatt).getLatestWrittenBytes();
        }
        // Only the bytes of the last chunk are seen, so only a suffix of the encrypted password
        // can be compared; an empty tail would match any password and is rejected.
        String tail = new String(written, 0, written.length - 6, java.nio.charset.StandardCharsets.US_ASCII);
        assertEquals(true, !tail.isEmpty() && app.charger.support.TokenCipher.encryptLegacy(password).endsWith(tail));
    }

    /** A charger in side-link mode whose GET_ALL_HOME_NETWORKS answer lists "Home" (WPA2 AES, channel 6, model 2) and "Cafe" (open, channel 1, model 0). */
    private static ChargerGattStub homeNetworksCharger() {
        // Side-link mode per the doc comment above, with no security type.
        ChargerGattStub stub = new ChargerGattStub(2, 0);
        // Fields are hex text joined by 00FF00; 00FC00 closes the Home record and 00FD00 closes
        // the whole list after Cafe.
        String reply = hex("Home") + "00FF00" + hex("WPA2PSK_AES") + "00FF000600FF000200FC00"
                + hex("Cafe") + "00FF00" + hex("NONE") + "00FF000100FF000000FD00";
        android.bluetooth.BluetoothGattCharacteristic list = new android.bluetooth.BluetoothGattCharacteristic(
                Actions.CHARACTERISTIC_GET_ALL_HOME_NETWORKS, android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ,
                android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ);
        list.setValue(DorrezaBleManager.hexToBytes(reply));
        stub.service.addCharacteristic(list);
        return stub;
    }

    /**
     * Builds a phone Wi-Fi scan result with only SSID and capabilities set, the two fields the
     * tests vary.
     */
    private static android.net.wifi.ScanResult scanned(String ssid, String capabilities) {
        android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    /**
     * Hex text of the string as DorrezaBleManager encodes it, used to build characteristic
     * replies.
     */
    private static String hex(String text) {
        return DorrezaBleManager.toHexString(text);
    }

    /** A charger whose own network "Charger-A1-WiFi" has the given security mode (two hex digits). */
    private static ChargerGattStub directLinkCharger(String securityMode) {
        ChargerGattStub stub = new ChargerGattStub(1, 0);
        // The reply is the encrypted SSID as hex, the 00FF00 separator, then the two security-mode
        // digits, for example 00 for open or 02 for WPA2 in the tests above.
        String reply = DorrezaBleManager.toHexString(app.charger.support.TokenCipher.encryptLegacy("Charger-A1-WiFi")) + "00FF00" + securityMode;
        stub.service.getCharacteristic(Actions.WIFI_CONFIG_UUID).setValue(DorrezaBleManager.hexToBytes(reply));
        return stub;
    }
}

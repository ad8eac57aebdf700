/*
 * Runs one of several deferred UI and device steps, chosen by a kind number, as a single Runnable.
 * The constructor stores the kind and a target object, and run switches on the kind, casts the
 * target to the type that branch needs and performs that one step. The steps are: reconnecting to
 * the onboarded Bluetooth device to switch on its Wi-Fi chip, swapping views on the PIN update
 * screen, unlocking and opening the vault with the typed password, choosing between the PIN and
 * generic error panels, and asking for the charger's serial number. Both fields are final, so an
 * instance always repeats the same step on the same target.
 */
package androidx.activity;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import app.backup2.MapperEntry;
import app.callbacks3.OnboardingCallback;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinUpdateActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalTokenPasswordActivity;
import com.valtalix.ixpandcharger.ui.fragments.OS3DiscoveryErrorFragment;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;


import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class n_2 implements Runnable {
    public final int h;
    public final Object i;

    /**
     * The kind selects the branch of run, and the target is cast there to the type that branch
     * expects, so a mismatched pair fails with ClassCastException only when run executes.
     */
    public n_2(int kind, Object target) {
        this.h = kind;
        this.i = target;
    }

    @Override
    public final void run() {
        String login;
        int kind = this.h;
        Object target = this.i;
        switch (kind){
            // Kinds 0 to 8 are the libraries' own deferred steps that R8 merged into this class
            // (an activity's fully-drawn report, the app-locale migration of appcompat, a loading
            // bar's delayed show, three Room invalidation steps, a WorkManager alarm step, a
            // player media-period callback and a time-picker step). They are left out: each works
            // on the library's private fields, with no public equivalent, and the app never posts
            // these kinds.
            case 9:
                // The scan, connect and switch-on calls below are all static, so the target's own
                // fields are never read.
                DeviceConnectionManager deviceConnectionManager = (DeviceConnectionManager) target;
                DeviceConnectionManager currentInstance = DeviceConnectionManager.instance;
                // getClass is called only for its side effect of throwing NullPointerException
                // when the target is null.
                deviceConnectionManager.getClass();
                // Looper.prepare throws RuntimeException if the thread already has a looper, so
                // this kind must run on a fresh worker thread and not on the main thread.
                Looper.prepare();
                // Blocks for up to the scan timeout while searching for the onboarded device; a
                // null result means it was not found.
                BluetoothDevice onBoardedBluetoothDevice = DeviceConnectionManager.getOnBoardedBluetoothDevice(DeviceConnectionManager.SCAN_TIMEOUT_SECONDS);
                String message = o_2.j("connectAndTurnOnWifiSOC: onBoardedBluetoothDevice = ", onBoardedBluetoothDevice);
                timber.log.Timber.Forest.e(message, new Object[0]);
                if (onBoardedBluetoothDevice != null) {
                    // The Wi-Fi chip is switched on only when the connection succeeds within the
                    // connect timeout; a failed connect logs nothing further.
                    if (DeviceConnectionManager.connectToBluetoothDevice(onBoardedBluetoothDevice, DeviceConnectionManager.CONNECT_TIMEOUT_SECONDS)) {
                        timber.log.Timber.Forest.e("connectAndTurnOnWifiSOC: Turning on the WIFI SOC now");
                        DeviceConnectionManager.checkAndTurnOnWiFiSoc();
                    }
                } else {
                    timber.log.Timber.Forest.e("connectAndTurnOnWifiSOC: Not able to search the BLE Device");
                }
                // Looper.loop does not return until the looper quits, so the thread stays here
                // serving queued messages, and the return below runs only after that.
                Looper.loop();
                return;
            // Swaps the PIN screen from its form to its container layout; this touches views, so
            // it must run on the main thread.
            case 10:
                ((ChargerPinUpdateActivity) target).binding.containerLayout.setVisibility(View.VISIBLE);
                ((ChargerPinUpdateActivity) target).binding.formLayout.setVisibility(View.GONE);
                return;
            case 11:
                LocalTokenPasswordActivity.VaultCallback vaultCallback = (LocalTokenPasswordActivity.VaultCallback) target;
                vaultCallback.getClass();
                // The locked flag is cleared before open is called, not after open reports
                // success.
                AppSettings.setVaultLocked(false);
                MapperEntry mapperEntry = AppSettings.getMapperEntry();
                // The login is the stored mapper entry's folder, or null when no entry exists;
                // during a restore sign-in, the stored restore login replaces it.
                if (mapperEntry == null) {
                    login = null;
                } else {
                    login = mapperEntry.getFolder();
                }
                LocalTokenPasswordActivity localTokenPasswordActivity = vaultCallback.activity;
                if (localTokenPasswordActivity.isRestoreLogin) {
                    login = AppSettings.getRestoreLogin();
                }
                // Opens the vault at the app's storage location with the chosen login and the
                // password field's current text.
                localTokenPasswordActivity.vaultHandle.open(App.storageLocation, login, String.valueOf(localTokenPasswordActivity.binding.passwordInput.getText()));
                return;
            case 12:
                OS3DiscoveryErrorFragment errorFragment = (OS3DiscoveryErrorFragment) target;
                int defaultValue = OS3DiscoveryErrorFragment.DEFAULT_VALUE;
                errorFragment.getClass();
                // The PIN hint is only shown to the admin user with a stored, unchanged PIN
                boolean showPinError = AppSettings.getUserName().equals("admin") && !TextUtils.isEmpty(AppSettings.getChargerPin()) && !AppSettings.isPinChanged();
                // The progress layout is hidden in both outcomes, and exactly one of the two error
                // panels ends up visible.
                errorFragment.binding.progressLayout.setVisibility(View.GONE);
                if (showPinError) {
                    errorFragment.binding.genericErrorLayout.setVisibility(View.GONE);
                    // The description is the result of B with the failed-PIN resource and the
                    // stored PIN, parsed as HTML so the markup in the resource renders.
                    errorFragment.binding.pinErrorDescription.setText(Html.fromHtml(errorFragment.B(R.string.str_ble_failed_pin_desc, AppSettings.getChargerPin())));
                    errorFragment.binding.pinErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                errorFragment.binding.pinErrorLayout.setVisibility(View.GONE);
                errorFragment.binding.genericErrorLayout.setVisibility(View.VISIBLE);
                return;
            default:
                // Any kind without its own case lands here, so its target must be an
                // OnboardingFragment or the cast throws ClassCastException.
                OnboardingFragment onboardingFragment = (OnboardingFragment) target;
                String tag = OnboardingFragment.TAG;
                onboardingFragment.getClass();
                // The BLE manager singleton's serial-number delegate is replaced before the
                // request is sent, so the delegate is in place for the reply; any earlier delegate
                // is dropped.
                DorrezaBleManager.getInstance().serialNumberDelegate = new OnboardingCallback(onboardingFragment);
                // The request is sent through the Wi-Fi request manager built from the application
                // context, with both numeric arguments set to zero.
                WifiRequestManager.getInstance(App.instance.getApplicationContext()).sendCommand(Actions.REQUEST_SERIAL_NUMBER, 0, 0);
                return;
        }
    }
}

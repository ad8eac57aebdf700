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

import g.f_2;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Runnable that dispatches on a kind code so many unrelated deferred actions can share one class;
 * the kind picks the branch and the target is cast to the type that branch expects, so a
 * mismatched pair fails with a ClassCastException at run time.
 */
public final class n_2 implements Runnable {
    public final int h;
    public final Object i;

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
            case 0:
                m_2.j_2 pendingRunnable = (m_2.j_2) target;
                // Runs the stored runnable at most once; clearing the field afterwards means a
                // second run of this action does nothing.
                Runnable runnable = pendingRunnable.i;
                if (runnable != null) {
                    runnable.run();
                    pendingRunnable.i = null;
                    return;
                }
                return;
            case 1:
                Context context = (Context) target;
                // Android 13+: hand the stored app locales over to the framework once
                if (Build.VERSION.SDK_INT >= 33) {
                    g.w_2.a_2 localesExecutor = f_2.h_3;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // The metadata holder service's enabled state serves as a one-time marker;
                    // once it is set to enabled (1) this whole migration is skipped on later
                    // starts.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        j0.h_2 appLocales;
                        resolveLocales:
                        {
                            // When the check passes, the current locales are read from the system
                            // locale service, reached through the first delegate whose reference
                            // is still live and has a context.
                            if (j0.a_2.a()) {
                                Object localeManager = null;
                                Iterator<WeakReference<f_2>> iterator = f_2.n.iterator();
                                while (iterator.hasNext()) {
                                    f_2 delegate = iterator.next().get();
                                    if (delegate == null) {
                                        continue;
                                    }
                                    Context delegateContext = delegate.f();
                                    if (delegateContext != null) {
                                        localeManager = delegateContext.getSystemService("locale");
                                        break;
                                    }
                                }
                                if (localeManager != null) {
                                    appLocales = new j0.h_2(new j0.j_2(f_2.b_2.a(localeManager)));
                                    break resolveLocales;
                                }
                                // With no live delegate context, the empty locale list is used,
                                // which makes the stored locales get pushed below.
                                appLocales = j0.h_2.b;
                            } else {
                                appLocales = f_2.j;
                                if (appLocales == null) {
                                    appLocales = j0.h_2.b;
                                }
                            }
                        }
                        // Stored locales are only written to the framework when it reports none,
                        // so a locale the framework already holds is never overwritten.
                        if (appLocales.a.isEmpty()) {
                            String storedLocales = g.w_2.b(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                f_2.b_2.b(systemService, f_2.a_2.a(storedLocales));
                            }
                        }
                        // Enabling the service with flag 1 records that the migration ran, so it
                        // is not repeated.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // Set on every path, including older releases and the already-migrated case, so
                // callers waiting on this flag see it set once this runs.
                f_2.m_3 = true;
                return;
            case 2:
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) target;
                // Clears the pending-show flag first; if a dismiss was requested meanwhile, the
                // bar stays hidden.
                contentLoadingProgressBar.j = false;
                if (!contentLoadingProgressBar.k) {
                    // The show time is recorded so a later hide can keep the bar visible for a
                    // minimum duration.
                    contentLoadingProgressBar.h = System.currentTimeMillis();
                    contentLoadingProgressBar.setVisibility(0);
                    return;
                }
                return;
            case 3:
                v1.k_2 this$0 = (v1.k_2) target;
                zf.k_2.f(this$0, "this$0");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    this$0.getClass();
                } catch (RemoteException e) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e);
                }
                return;
            case 4:
                zf.k_2.f((v1.n_2) target, "this$0");
                throw null;
            case 5:
                zf.k_2.f((v1.p_2) target, "this$0");
                throw null;
            case 6:
                androidx.work.impl.background.systemalarm.c_2.b((androidx.work.impl.background.systemalarm.c_2) target);
                return;
            case 7:
                g5.v_2 mediaPeriod = (g5.v_2) target;
                // The callback is skipped once the period is released, so no preparation callback
                // arrives after release.
                if (!mediaPeriod.S) {
                    g5.a0_2.a_2 callback = mediaPeriod.x;
                    callback.getClass();
                    callback.d(mediaPeriod);
                    return;
                }
                return;
            case 8:
                ((com.google.android.material.timepicker.c_2) target).l();
                return;
            case 9:
                DeviceConnectionManager deviceConnectionManager = (DeviceConnectionManager) target;
                DeviceConnectionManager currentInstance = DeviceConnectionManager.instance;
                deviceConnectionManager.getClass();
                // This runs on a fresh background thread, so it needs its own Looper for the
                // Bluetooth callbacks; Looper.loop blocks until that looper quits.
                Looper.prepare();
                BluetoothDevice onBoardedBluetoothDevice = DeviceConnectionManager.getOnBoardedBluetoothDevice(DeviceConnectionManager.SCAN_TIMEOUT_SECONDS);
                String message = o_2.j("connectAndTurnOnWifiSOC: onBoardedBluetoothDevice = ", onBoardedBluetoothDevice);
                timber.log.Timber.Forest.e(message, new Object[0]);
                if (onBoardedBluetoothDevice != null) {
                    // The WiFi SoC is only turned on after a successful connection within the
                    // connect timeout; on a failed connect nothing more happens apart from the log
                    // line.
                    if (DeviceConnectionManager.connectToBluetoothDevice(onBoardedBluetoothDevice, DeviceConnectionManager.CONNECT_TIMEOUT_SECONDS)) {
                        timber.log.Timber.Forest.e("connectAndTurnOnWifiSOC: Turning on the WIFI SOC now");
                        DeviceConnectionManager.checkAndTurnOnWiFiSoc();
                    }
                } else {
                    timber.log.Timber.Forest.e("connectAndTurnOnWifiSOC: Not able to search the BLE Device");
                }
                Looper.loop();
                return;
            case 10:
                ((ChargerPinUpdateActivity) target).binding.containerLayout.setVisibility(0);
                ((ChargerPinUpdateActivity) target).binding.formLayout.setVisibility(8);
                return;
            case 11:
                LocalTokenPasswordActivity.VaultCallback vaultCallback = (LocalTokenPasswordActivity.VaultCallback) target;
                vaultCallback.getClass();
                // The vault is marked unlocked before it is opened.
                AppSettings.setVaultLocked(false);
                MapperEntry mapperEntry = AppSettings.getMapperEntry();
                // A null mapper entry leaves the login null, unless this is a restore login, which
                // always uses the stored restore login.
                if (mapperEntry == null) {
                    login = null;
                } else {
                    login = mapperEntry.getFolder();
                }
                LocalTokenPasswordActivity localTokenPasswordActivity = vaultCallback.activity;
                if (localTokenPasswordActivity.isRestoreLogin) {
                    login = AppSettings.getRestoreLogin();
                }
                localTokenPasswordActivity.vaultHandle.open(App.storageLocation, login, String.valueOf(localTokenPasswordActivity.binding.passwordInput.getText()));
                return;
            case 12:
                OS3DiscoveryErrorFragment errorFragment = (OS3DiscoveryErrorFragment) target;
                int defaultValue = OS3DiscoveryErrorFragment.DEFAULT_VALUE;
                errorFragment.getClass();
                // The PIN hint is only shown to the admin user with a stored, unchanged PIN
                boolean showPinError = AppSettings.getUserName().equals("admin") && !TextUtils.isEmpty(AppSettings.getChargerPin()) && !AppSettings.isPinChanged();
                errorFragment.binding.progressLayout.setVisibility(8);
                if (showPinError) {
                    errorFragment.binding.genericErrorLayout.setVisibility(8);
                    errorFragment.binding.pinErrorDescription.setText(Html.fromHtml(errorFragment.B(R.string.str_ble_failed_pin_desc, AppSettings.getChargerPin())));
                    errorFragment.binding.pinErrorLayout.setVisibility(0);
                    return;
                }
                errorFragment.binding.pinErrorLayout.setVisibility(8);
                errorFragment.binding.genericErrorLayout.setVisibility(0);
                return;
            default:
                OnboardingFragment onboardingFragment = (OnboardingFragment) target;
                String tag = OnboardingFragment.TAG;
                onboardingFragment.getClass();
                // The delegate is set before the request is sent, so the serial number reply has a
                // receiver.
                DorrezaBleManager.getInstance().serialNumberDelegate = new OnboardingCallback(onboardingFragment);
                WifiRequestManager.getInstance(App.instance.getApplicationContext()).sendCommand(Actions.REQUEST_SERIAL_NUMBER, 0, 0);
                return;
        }
    }
}

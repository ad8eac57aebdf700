/*
 * Runs one of many deferred steps chosen by a kind number, each on a target object cast to the
 * type its branch expects. Some branches touch UI: the toolbar menu, toasts, button state and page
 * state. Others end a service binding, or drive the long-running loop that hands queued tasks to
 * worker threads by priority. Others again reconnect Bluetooth to switch off the charger's Wi-Fi
 * chip, open the vault and wait for its result, or query the BLE manager for the network mode and
 * register a Wi-Fi status listener. The last branch finishes onboarding by recording it in
 * preferences and analytics before moving the host activity on; state lives only in the targets
 * and shared settings.
 */
package androidx.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import app.backup2.MapperEntry;
import app.callbacks2.AboutConnectionCallback;
import app.callbacks2.ScreenShotWriteCallback;
import app.callbacks3.ActivityDispatchRunnable;
import app.callbacks3.DorrezaNetworkModeCallback;
import app.callbacks3.JoinSidelinkPasswordWifiListener;
import app.callbacks3.NetworkModeCallback;
import app.dorreza.DorrezaBleManager;
import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import delegates.WifiStatusListener;
import app.io2.RoundRobinDispatcher;
import app.io2.IoWorker;
import app.task.Task;
import vault.VaultListener;
import base.App2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.AboutActivity;
import com.valtalix.ixpandcharger.ui.activities.ChargerSettingsActivity;
import com.valtalix.ixpandcharger.ui.activities.LaunchActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;
import com.valtalix.ixpandcharger.ui.activities.MediaViewerActivity;
import com.valtalix.ixpandcharger.ui.activities.ReducePrivateAccessSignupActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;
import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;
import com.valtalix.ixpandcharger.ui.fragments.WiFiConnectedFragment;

import packagecompat.BackportConnection;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class q_2 implements Runnable {
    public final int h;
    public final Object i;

    /**
     * The kind selects the branch of run and the target is cast there, so a mismatched pair fails
     * with ClassCastException only when run executes.
     */
    public q_2(int kind, Object target) {
        this.h = kind;
        this.i = target;
    }

    @Override
    public final void run() {
        String login;
        String login2;
        Task task;
        int kind = this.h;
        Object target = this.i;
        switch (kind){
            // Kind 0 (the activity library's fully-drawn report step) is left out: it runs a
            // private method of that library, with no public equivalent.
            case 1:
                ((Toolbar) target).showOverflowMenu();
                return;
            case 2:
                BackportConnection serviceConnection = (BackportConnection) target;
                // The bound flag is cleared before unbindService, so a second call on the same
                // connection throws IllegalStateException instead of unbinding twice.
                if (serviceConnection.bound) {
                    serviceConnection.bound = false;
                    serviceConnection.context.unbindService(serviceConnection);
                    return;
                }
                throw new IllegalStateException("bindService must be called before unbind");
            // Kinds 3 to 5 (an emoji2 font-loading step, a Room invalidation step and a player
            // control-view step) are left out: they work on the libraries' private members, with
            // no public equivalent, and the app never posts them.
            case 6:
                // The dispatch loop runs until isRunning reads false or the thread is interrupted,
                // so it needs a thread of its own.
                RoundRobinDispatcher roundRobinDispatcher = (RoundRobinDispatcher) target;
                String dispatcherTag = RoundRobinDispatcher.TAG;
                roundRobinDispatcher.getClass();
                try {
                    while (roundRobinDispatcher.isRunning.get()) {
                        // pendingCount is both the monitor and the number of queued tasks; wait
                        // releases the lock and returns on notify or spuriously, and the inner
                        // while rechecks the count.
                        synchronized (roundRobinDispatcher.pendingCount) {
                            while (roundRobinDispatcher.pendingCount.get() == 0) {
                                roundRobinDispatcher.pendingCount.wait();
                            }
                            // Take from the first non-empty queue, in priority order
                            task = roundRobinDispatcher.highQueue.poll();
                            if (task == null) {
                                task = roundRobinDispatcher.mediumQueue.poll();
                                if (task == null) {
                                    task = roundRobinDispatcher.lowQueue.poll();
                                    if (task == null) {
                                        task = roundRobinDispatcher.lowestQueue.poll();
                                    }
                                }
                            }
                            // The count drops by one on each pass. Example: with two high tasks
                            // and one low task queued, three passes take high, high, then low, and
                            // the count goes 3, 2, 1, 0.
                            roundRobinDispatcher.pendingCount.decrementAndGet();
                        }
                        // A paused task has already been polled off its queue here, and it is
                        // neither submitted nor put back by this loop.
                        if (task != null && Task.TaskState.PAUSED != task.getState()) {
                            // The worker comes from the dispatcher by task category and is
                            // submitted to the executor, so the loop moves on without waiting for
                            // the task to finish.
                            IoWorker worker = roundRobinDispatcher.getWorker(task.getCategory());
                            worker.setTask(task);
                            roundRobinDispatcher.executor.submit(worker);
                        }
                    }
                    // Reached only when isRunning is false at the top of a pass; a loop parked in
                    // wait sees the stop only after it is woken.
                    return;
                } catch (InterruptedException e) {
                    // An interrupt, including one while waiting, ends the dispatch loop for good.
                    timber.log.Timber.Forest.e("Interrupted exception in Round Robin dispatching loop", new Object[0]);
                    return;
                }
            case 7:
                DeviceConnectionManager deviceConnectionManager = (DeviceConnectionManager) target;
                DeviceConnectionManager currentInstance = DeviceConnectionManager.instance;
                deviceConnectionManager.getClass();
                // Looper.prepare throws if the thread already has a looper, and Looper.loop below
                // holds the thread until the looper quits, so this kind needs a fresh worker
                // thread.
                Looper.prepare();
                BluetoothDevice onBoardedBluetoothDevice = DeviceConnectionManager.getOnBoardedBluetoothDevice(DeviceConnectionManager.SCAN_TIMEOUT_SECONDS);
                String message = o_2.j("connectAndTurnOffWifiSOC: onBoardedBluetoothDevice = ", onBoardedBluetoothDevice);
                timber.log.Timber.Forest.e(message, new Object[0]);
                if (onBoardedBluetoothDevice != null) {
                    // The Wi-Fi chip is switched off only after a connection succeeds within the
                    // connect timeout.
                    if (DeviceConnectionManager.connectToBluetoothDevice(onBoardedBluetoothDevice, DeviceConnectionManager.CONNECT_TIMEOUT_SECONDS)) {
                        timber.log.Timber.Forest.e("connectAndTurnOffWifiSOC: Turning off the WIFI SOC now");
                        DeviceConnectionManager.turnOffWifiSoc();
                    }
                } else {
                    timber.log.Timber.Forest.e("connectAndTurnOffWifiSOC: Not able to search the BLE Device");
                }
                Looper.loop();
                return;
            case 8:
                AboutConnectionCallback aboutConnectionCallback = (AboutConnectionCallback) target;
                aboutConnectionCallback.getClass();
                int unsetValue = AboutActivity.UNSET_VALUE;
                // Asks the About screen to reload its firmware version.
                aboutConnectionCallback.activity.loadFirmwareVersion();
                return;
            case 9:
                Context context = ((ScreenShotWriteCallback) target).activity;
                // Shows a long toast confirming the PIN was saved, using the callback's activity
                // as the context.
                Toast.makeText(context, context.getString(R.string.str_pin_save_success), Toast.LENGTH_LONG).show();
                return;
            case 10:
                Context settingsContext = ((ChargerSettingsActivity.LedBlinkCallback) target).context;
                // The toast uses the application context, while the string is read through the
                // callback's own context.
                Toast.makeText(settingsContext.getApplicationContext(), settingsContext.getString(R.string.dorreza_led_is_blinking_now), Toast.LENGTH_SHORT).show();
                return;
            case 11:
                LaunchActivity.showEulaOrNavigate((LaunchActivity) target);
                return;
            case 12:
                LocalLoginActivity localLoginActivity = (LocalLoginActivity) target;
                int loginDefault = LocalLoginActivity.DEFAULT_VALUE;
                localLoginActivity.getClass();
                // The login is the stored mapper entry's folder or null; unlike the restore path
                // elsewhere, no restore login is substituted here.
                MapperEntry mapperEntry = AppSettings.getMapperEntry();
                if (mapperEntry == null) {
                    login = null;
                } else {
                    login = mapperEntry.getFolder();
                }
                // The app-wide vault handle is fetched afresh, so the listener below is registered
                // on the same handle that performs the open.
                localLoginActivity.vaultHandle = App2.instance.getVault();
                // The listener receives this single-count latch; await below returns true only if
                // it is counted down within 6 seconds.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                String password = String.valueOf(localLoginActivity.binding.passwordEdit.getText());
                LocalLoginActivity.VaultLoginListener vaultOpenListener = localLoginActivity.new VaultLoginListener(countDownLatch);
                // As the sign-up screen does, the screen lets go of the listeners registered before
                // (the connection's vault callback), so its own listener hears the result.
                localLoginActivity.vaultHandle.clearListeners();
                ArrayList<VaultListener> arrayList = localLoginActivity.vaultHandle.listeners;
                // The screen's listener is added only when the list is empty after clearing, so a
                // second listener is not stacked on the handle.
                if (arrayList == null || arrayList.isEmpty()) {
                    localLoginActivity.vaultHandle.listeners.add(vaultOpenListener);
                }
                // The vault is marked unlocked before opening, as in the other vault-open steps.
                AppSettings.setVaultLocked(false);
                localLoginActivity.vaultHandle.open(App.storageLocation, login, password);
                try {
                    // Blocks the calling thread for up to 6000 ms, so this kind belongs off the
                    // main thread; a timeout is only logged, and nothing is retried or shown.
                    if (!countDownLatch.await(6000L, TimeUnit.MILLISECONDS)) {
                        timber.log.Timber.Forest.d("vault opening failed inside latch", new Object[0]);
                        return;
                    }
                    return;
                } catch (InterruptedException e) {
                    // An interrupt while waiting is logged with its stack trace, and the step
                    // ends.
                    timber.log.Timber.Forest.e(e, e.getMessage(), new Object[0]);
                    return;
                }
            case 13:
                LogInActivity.VaultCallback vaultCallback = (LogInActivity.VaultCallback) target;
                vaultCallback.getClass();
                AppSettings.setVaultLocked(false);
                LogInActivity logInActivity = vaultCallback.activity;
                // Only a restore sign-in passes a login; otherwise the vault opens with a null
                // login.
                if (logInActivity.isRestoreLogin) {
                    login2 = AppSettings.getRestoreLogin();
                } else {
                    login2 = null;
                }
                logInActivity.vaultHandle.open(App.storageLocation, login2, logInActivity.pendingEmail);
                return;
            case 14:
                MediaViewerActivity mediaViewerActivity = (MediaViewerActivity) target;
                // Calls the page-change listener directly with the current position, so its
                // onPageSelected logic runs without any page change.
                mediaViewerActivity.pageChangeListener.onPageSelected(mediaViewerActivity.currentSelectedPosition);
                return;
            case 15:
                ReducePrivateAccessSignupActivity reducePrivateAccessSignupActivity = (ReducePrivateAccessSignupActivity) target;
                // Re-enables the continue button and clears the in-progress flag so the button can
                // be pressed again; showContentState then brings back the normal view.
                reducePrivateAccessSignupActivity.binding.continueButton.setEnabled(true);
                AppSettings.setSignupInProgress(false);
                reducePrivateAccessSignupActivity.showContentState();
                return;
            case 16:
                ChooseNetworkFragment chooseNetworkFragment = (ChooseNetworkFragment) target;
                int chooseNetworkDefault = ChooseNetworkFragment.DEFAULT_VALUE;
                chooseNetworkFragment.getClass();
                // The result is handed to a callback bound to this fragment, not returned here.
                DorrezaBleManager.getInstance().getDorrezaNetworkMode(new DorrezaNetworkModeCallback(chooseNetworkFragment));
                return;
            case 17:
                ContactsRestoreFragment.hideFailedCard((ContactsRestoreFragment) target);
                return;
            case 18:
                JoinSidelinkPasswordFragment joinSidelinkPasswordFragment = (JoinSidelinkPasswordFragment) target;
                int sidelinkDefault = JoinSidelinkPasswordFragment.DEFAULT_VALUE;
                joinSidelinkPasswordFragment.getClass();
                // The listener gets its own holder so it can unregister itself later
                WifiStatusListener[] listeners = new WifiStatusListener[1];
                listeners[0] = new JoinSidelinkPasswordWifiListener(joinSidelinkPasswordFragment, listeners);
                // The listener is registered only after the holder is filled, so it never sees an
                // empty holder.
                DorrezaBleManager.getInstance().addWifiStatusListener(listeners[0]);
                return;
            case 19:
                OnboardingFragment onboardingFragment = (OnboardingFragment) target;
                String onboardingTag = OnboardingFragment.TAG;
                onboardingFragment.getClass();
                // Same query as the network chooser, but the answer goes to the onboarding
                // fragment's callback.
                DorrezaBleManager.getInstance().getDorrezaNetworkMode(new NetworkModeCallback(onboardingFragment));
                return;
            default:
                // Any kind without its own case lands here, so its target must be a
                // WiFiConnectedFragment or the cast throws ClassCastException.
                WiFiConnectedFragment wiFiConnectedFragment = (WiFiConnectedFragment) target;
                // nextScreenShown picks between the charging-not-supported path and the path that
                // completes onboarding.
                if (wiFiConnectedFragment.nextScreenShown) {
                    timber.log.Timber.Forest.d("showChargingNotSupportedScreen", new Object[0]);
                    DorrezaBleManager.getInstance().getClass();
                    // The BLE session is closed before moving to the not-supported screen.
                    DorrezaBleManager.cleanUpAndClose();
                    androidx.fragment.app.FragmentActivity hostActivity = wiFiConnectedFragment.getActivity();
                    // Nothing is dispatched when the fragment is detached, which gives a null
                    // activity, or when the activity is finishing.
                    if (hostActivity != null && !hostActivity.isFinishing()) {
                        hostActivity.runOnUiThread(new ActivityDispatchRunnable(hostActivity, 1));
                        return;
                    }
                    return;
                }
                timber.log.Timber.Forest.d("showPermissionScreen", new Object[0]);
                // The configured state is set in memory first and then stored by enum name under
                // the completion key; apply updates the preferences in memory at once and writes
                // to disk in the background.
                AppSettings.ChargerConfigState chargerConfigState = AppSettings.ChargerConfigState.CHARGER_CONFIGURED;
                AppSettings.chargerConfigState = chargerConfigState;
                SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                edit.putString("KEY_CHARGER_CONFIGURATION_OB_COMPLETED", chargerConfigState.name());
                edit.apply();
                // The completion event is tracked even if the host activity turns out to be gone
                // below.
                AnalyticsReporter.trackEvent(AnalyticsEvents.AnalyticsCategory.ONBOARDING, AnalyticsEvents.AnalyticsEvent.ONBOARDING_COMPLETED, "Onboarding completed");
                Activity activity = wiFiConnectedFragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // The re-onboarding key goes through h_2.l with false only when it currently
                    // reads true.
                    if (AppSettings.getPreferences().getBoolean("is_re_on_boarding_required", false)) {
                        h_2.l("is_re_on_boarding_required", false);
                    }
                    // Moves to the next screen on the UI thread through dispatch kind 19 on the
                    // activity.
                    activity.runOnUiThread(new app.callbacks4.DispatchRunnable(19, activity));
                    return;
                }
                return;
        }
    }
}

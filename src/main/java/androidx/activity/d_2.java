/*
 * Packs many small deferred actions into one Runnable: the kind given at construction picks a
 * branch in run, and the target object is cast to the type that branch needs. Branches range from
 * menu, toolbar and transition-visibility updates to a blocking I/O dispatch loop, a vault-opening
 * step that releases a latch, a charger Wi-Fi connection and a firmware check on the
 * Wi-Fi-connected screen. Instances share no state with each other; each keeps only its kind and
 * target, and run may be called on whatever thread the instance is posted to.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransition;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.MediaViewerActivity;
import com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity;
import com.valtalix.ixpandcharger.ui.fragments.ConnectionTypeFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;
import com.valtalix.ixpandcharger.ui.fragments.WiFiConnectedFragment;


import java.util.ArrayList;

import app.backup2.MapperEntry;
import callbacks.OS3StorageLocation;
import connection.ConnectMode;
import app.io2.IoOperationId;
import app.io2.RoundRobinDispatcher;
import app.prefs.AppSettings;
import app.task.Task;
import app.versions.VersionUtils;
import wifi.SideLinkConnector;



public final class d_2 implements Runnable {

    /**
     * Chooses the branch in run; a value without its own case, such as 1, 9 or 20, runs the
     * default branch.
     */
    public final int h;
    /**
     * Receiver of the action, cast in run to the type its branch expects; a kind paired with the
     * wrong target type fails with ClassCastException.
     */
    public final Object i;

    public d_2(int kind, Object target) {
        this.h = kind;
        this.i = target;
    }

    @Override
    public final void run() {
        switch (h) {
            // Has the activity rebuild its options menu through invalidateMenu.
            case 0:
                ((ComponentActivity) this.i).invalidateMenu();
                return;
            case 2:
                // Collapses the toolbar's expanded action view only when both the presenter
                // and its item are present; Toolbar's public method does exactly that.
                ((Toolbar) this.i).collapseActionView();
                return;
            case 3:
                {
                    ArrayList transitioningViews = (ArrayList) this.i;
                    // Visibility 4 is View.INVISIBLE, so every view in the list keeps its layout
                    // space but is not drawn.
                    FragmentTransition.setViewVisibility(transitioningViews, 4);
                    return;
                }
            case 4:
                j_2.h(this.i);
                throw null;
            case 5:
                throw null;
            // Kinds 6 (WorkManager's constraint-tracking worker starting its delegate) and 7 (a
            // player media-source step) are left out: both reach the libraries' private fields,
            // and neither library offers that step publicly. The app never posts these kinds.
            case 8:
                ((MediaCodec) this.i).start();
                return;
            // Kinds 10 to 12 (the side sheet's settling step, a text field's end-icon relayout
            // and a material date-picker step) are left out: they use the material library's
            // private fields with no public equivalent, and the app never posts them.
            case 13:
                {
                    // Blocks the running thread: it takes queued operation ids one by one and
                    // starts the task that each id names.
                    RoundRobinDispatcher dispatcher = (RoundRobinDispatcher) this.i;
                    try {
                        // running is checked only between entries, so a thread blocked in take
                        // leaves only when another entry arrives or the thread is interrupted.
                        while (dispatcher.running.get()) {
                            IoOperationId entry = (IoOperationId) dispatcher.queue.take();
                            // Removing by key means a task starts at most once; a duplicate or
                            // stale id finds null and is skipped.
                            Task task = dispatcher.tasks.remove(entry.getKey());
                            // Only tasks still WAITING are started, and markStarted runs before
                            // dispatch, so the state has already left WAITING when dispatch is
                            // called.
                            if (task != null && task.getState() == Task.TaskState.WAITING) {
                                task.markStarted();
                                dispatcher.dispatch(task);
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop; it is logged here and not rethrown, and the
                        // method then returns.
                        timber.log.Timber.Forest.e("Interrupted exception in Round Robin dispatching loop", new Object[0]);
                    }
                    return;
                }
            case 14:
                {
                    LocalLoginActivity.VaultLoginListener vaultCallback = (LocalLoginActivity.VaultLoginListener) this.i;
                    // Stays null when no master location is stored, which skips the open below.
                    String vaultRootFolder = null;
                    MapperEntry masterLocationEntity = AppSettings.getMasterLocation();
                    if (masterLocationEntity != null) {
                        vaultRootFolder = masterLocationEntity.getFolder();
                    }
                    LocalLoginActivity activity = vaultCallback.activity;
                    // The vault is opened only with a handle, a non-empty root folder and a known
                    // storage location; if any is missing, nothing is opened.
                    if (activity.vaultHandle != null && !TextUtils.isEmpty(vaultRootFolder)) {
                        OS3StorageLocation storageLocation = App.storageLocation;
                        if (storageLocation != null) {
                            activity.vaultHandle.open(storageLocation, vaultRootFolder);
                        }
                    }
                    // Counted down on every normal path, opened or not, so a thread waiting on
                    // this latch is released either way.
                    vaultCallback.latch.countDown();
                    return;
                }
            case 15:
                MediaViewerActivity.hideRestoreProgress((MediaViewerActivity) this.i);
                return;
            case 16:
                OtherNetworkActivity.setViews((OtherNetworkActivity) this.i);
                return;
            case 17:
                {
                    Activity activity = (Activity) this.i;
                    ((DiscoveryActivity) activity).handleBleTimeout();
                    return;
                }
            case 18:
                {
                    Object[] args = new Object[1];
                    ConnectionTypeFragment fragment = (ConnectionTypeFragment) this.i;
                    args[0] = "switchDeviceToDorrezaNetwork DorrezaSSID = " + fragment.dorrezaSSID;
                    timber.log.Timber.Forest.d(fragment.TAG, args);
                    // Progress is shown before connecting; the outcome comes back through
                    // resultListener, which hands it to the fragment's static onConnectResult.
                    fragment.showProgress(fragment.getString(R.string.str_connecting_phone_to_charger_wifi));
                    Context applicationContext = App.instance.getApplicationContext();
                    SideLinkConnector sideLinkConnector = new SideLinkConnector(applicationContext);
                    String ssid = fragment.dorrezaSSID;
                    // The SSID comes from the fragment, the password from stored settings.
                    String password = AppSettings.getNetworkPassword();
                    sideLinkConnector.ssid = ssid;
                    sideLinkConnector.password = password;
                    sideLinkConnector.setMode(ConnectMode.DEFAULT);
                    sideLinkConnector.resultListener = result -> ConnectionTypeFragment.onConnectResult(fragment, result);
                    sideLinkConnector.connect();
                    return;
                }
            case 19:
                PhotosFragment.refreshPhotos((PhotosFragment) this.i);
                return;
            default:
                {
                    WiFiConnectedFragment fragment = (WiFiConnectedFragment) this.i;
                    OS3StorageLocation storageLocation = App.storageLocation;
                    // Without a storage location the flag keeps whatever value it already had, and
                    // navigation still happens below.
                    if (storageLocation != null) {
                        String firmwareVersion = storageLocation.getCurrentFirmwareVersion2();
                        String message = h_2.g("checkIfQICertifiedFW : firmwareVersion = ", firmwareVersion);
                        timber.log.Timber.Forest.d(message, new Object[0]);
                        // All three checks must pass: a non-empty version, a dot in it, and a
                        // numeric form above 65653. A version without a dot never sets the flag,
                        // and this code only sets it, never clears it.
                        if (!TextUtils.isEmpty(firmwareVersion) && firmwareVersion.contains(".") && VersionUtils.toVersionNumber(firmwareVersion) > 65653) {
                            fragment.chargingNotSupported = true;
                        }
                    }
                    String message = "checkIfQICertifiedFW : mChargingNotSupported = " + fragment.chargingNotSupported;
                    timber.log.Timber.Forest.d(message, new Object[0]);
                    // Runs on every path, after the flag is decided.
                    fragment.goToNextScreen();
                    return;
                }
        }
    }
}

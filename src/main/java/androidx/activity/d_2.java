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

import ig.g1_2;
import ig.x0_2;

import java.util.ArrayList;

import app.backup2.MapperEntry;
import callbacks.OS3StorageLocation;
import connection.ConnectMode;
import dispatch.QueueEntry;
import app.io2.RoundRobinDispatcher;
import app.prefs.AppSettings;
import app.task.Task;
import util.VersionUtils;
import wifi.SideLinkConnector;

import m2.m0_2;

import app.callbacks4.g_2;

/**
 * One Runnable shared by many call sites: h selects the action and i holds its target, whose type
 * must match the case.
 */
public final class d_2 implements Runnable {

    public final int h;
    public final Object i;

    public d_2(int kind, Object target) {
        this.h = kind;
        this.i = target;
    }

    @Override
    public final void run() {
        switch (h) {
            case 0:
                ((m_2) this.i).invalidateMenu();
                return;
            case 2:
                {
                    // Collapses the toolbar's expanded action view only when both the presenter
                    // and its item are present.
                    androidx.appcompat.view.menu.h_2 menuItem = null;
                    Toolbar.f_2 presenter = ((Toolbar) this.i).T;
                    if (presenter != null) {
                        menuItem = presenter.i;
                    }
                    if (menuItem != null) {
                        menuItem.collapseActionView();
                    }
                    return;
                }
            case 3:
                {
                    ArrayList transitioningViews = (ArrayList) this.i;
                    FragmentTransition.setViewVisibility(transitioningViews, 4);
                    return;
                }
            case 4:
                j_2.h(this.i);
                // Always throws: for a non-null target h throws ClassCastException, otherwise this
                // throws NullPointerException.
                throw null;
            case 5:
                // Case 5 always fails with NullPointerException.
                throw null;
            case 6:
                {
                    ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.i;
                    // nothing to do once the future has been cancelled
                    if (!(worker.o.h instanceof w2.a_2.b_2)) {
                        String className = null;
                        // The delegate worker's class name is read from the input data under this
                        // key; non-String values are treated as absent.
                        Object classNameValue = worker.i.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                        if (classNameValue instanceof String) {
                            className = (String) classNameValue;
                        }
                        l2.l_2 logger = l2.l_2.d();
                        // A missing or empty class name ends the work as failed without creating a
                        // delegate.
                        if (className != null && className.length() != 0) {
                            if ((worker.p = worker.i.f.a(worker.h, className, worker.l)) == null) {
                                logger.a(y2.a_2.a, "No worker to delegate to.");
                                worker.o.j(new androidx.work.d_2.a_2.a_3());
                            } else {
                                m0_2 workManager = m0_2.c(worker.h);
                                u2.u_2 workSpecDao = workManager.c.v();
                                String id = worker.i.a.toString();
                                u2.t_2 workSpec = workSpecDao.n(id);
                                // The work spec may be gone from the database; the work then
                                // fails.
                                if (workSpec == null) {
                                    worker.o.j(new androidx.work.d_2.a_2.a_3());
                                } else {
                                    s2.m_2 trackers = workManager.j;
                                    q2.e_2 constraintsTracker = new q2.e_2(trackers);
                                    x0_2 dispatcher = workManager.d.d();
                                    g1_2 job = q2.h_2.a(constraintsTracker, workSpec, dispatcher, worker);
                                    // Listener on the result future, given the constraint job just
                                    // started.
                                    worker.o.b(new g_2(3, job), new v2.t_2());
                                    // Delegate starts only when constraints already hold;
                                    // otherwise a retry result is set.
                                    if (constraintsTracker.a(workSpec)) {
                                        logger.a(y2.a_2.a, "Constraints met for delegate ".concat(className));
                                        try {
                                            androidx.work.d_2 delegate = worker.p;
                                            w2.a_2 startWorkFuture = delegate.c();
                                            startWorkFuture.b(new g.v_2(worker, 3, startWorkFuture), worker.i.d);
                                        } catch (Throwable t) {
                                            String tag = y2.a_2.a;
                                            String message = i_2.e("Delegated worker ", className, " threw exception in startWork.");
                                            // Only logs when the logger level allows debug (3).
                                            if (((l2.l_2.a_2) logger).c <= 3) {
                                                Log.d(tag, message, t);
                                            }
                                            // The lock guards n, which decides whether a startWork
                                            // failure means retry or failure.
                                            synchronized (worker.m) {
                                                if (worker.n) {
                                                    logger.a(tag, "Constraints were unmet, Retrying.");
                                                    worker.o.j(new androidx.work.d_2.a_2.b_2());
                                                } else {
                                                    worker.o.j(new androidx.work.d_2.a_2.a_3());
                                                }
                                            }
                                        }
                                    } else {
                                        logger.a(y2.a_2.a, "Constraints not met for delegate " + className + ". Requesting retry.");
                                        worker.o.j(new androidx.work.d_2.a_2.b_2());
                                    }
                                }
                            }
                        } else {
                            logger.b(y2.a_2.a, "No worker to delegate to.");
                            worker.o.j(new androidx.work.d_2.a_2.a_3());
                        }
                    }
                    return;
                }
            case 7:
                {
                    b4.q_2 target = (b4.q_2) this.i;
                    s0.d_2 task = new s0.d_2(1, target);
                    target.d.h(task);
                    return;
                }
            case 8:
                ((MediaCodec) this.i).start();
                return;
            case 10:
                {
                    SideSheetBehavior.d_2 settleRunnable = (SideSheetBehavior.d_2) this.i;
                    settleRunnable.b = false;
                    SideSheetBehavior behavior = settleRunnable.this$0;
                    w0.c_2 dragHelper = behavior.p;
                    if (dragHelper != null && dragHelper.g()) {
                        settleRunnable.a(settleRunnable.a);
                    } else if (behavior.o == 2) {
                        behavior.x(settleRunnable.a);
                    }
                    return;
                }
            case 11:
                ((TextInputLayout) this.i).k.requestLayout();
                return;
            case 12:
                ((z9.e_2) this.i).c(false);
                return;
            case 13:
                {
                    RoundRobinDispatcher dispatcher = (RoundRobinDispatcher) this.i;
                    try {
                        // Runs until running turns false or the thread is interrupted; take blocks
                        // while the queue is empty.
                        while (dispatcher.running.get()) {
                            QueueEntry entry = (QueueEntry) dispatcher.queue.take();
                            // Removing the task before dispatch means a key seen twice in the
                            // queue dispatches once; non-WAITING tasks are dropped.
                            Task task = dispatcher.tasks.remove(entry.getKey());
                            if (task != null && task.getState() == Task.TaskState.WAITING) {
                                task.markStarted();
                                dispatcher.dispatch(task);
                            }
                        }
                    } catch (InterruptedException e) {
                        // Interruption ends the loop; the interrupt flag is not restored.
                        timber.log.Timber.Forest.e("Interrupted exception in Round Robin dispatching loop", new Object[0]);
                    }
                    return;
                }
            case 14:
                {
                    LocalLoginActivity.VaultCallback vaultCallback = (LocalLoginActivity.VaultCallback) this.i;
                    String vaultRootFolder = null;
                    MapperEntry masterLocationEntity = AppSettings.getMasterLocation();
                    if (masterLocationEntity != null) {
                        vaultRootFolder = masterLocationEntity.getFolder();
                    }
                    LocalLoginActivity activity = vaultCallback.activity;
                    // The vault is opened only with a handle, a non-empty root folder and a
                    // storage location.
                    if (activity.vaultHandle != null && !TextUtils.isEmpty(vaultRootFolder)) {
                        OS3StorageLocation storageLocation = App.storageLocation;
                        if (storageLocation != null) {
                            activity.vaultHandle.open(storageLocation, vaultRootFolder);
                        }
                    }
                    // Counted down on every path so a waiting thread is always released, even when
                    // nothing was opened.
                    vaultCallback.latch.countDown();
                    return;
                }
            case 15:
                MediaViewerActivity.setViews((MediaViewerActivity) this.i);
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
                    // Logs the target network name before connecting.
                    Object[] args = new Object[1];
                    ConnectionTypeFragment fragment = (ConnectionTypeFragment) this.i;
                    args[0] = "switchDeviceToDorrezaNetwork DorrezaSSID = " + fragment.dorrezaSSID;
                    timber.log.Timber.Forest.d(fragment.TAG, args);
                    fragment.showProgress(fragment.getString(R.string.str_connecting_phone_to_charger_wifi));
                    Context applicationContext = App.instance.getApplicationContext();
                    SideLinkConnector sideLinkConnector = new SideLinkConnector(applicationContext);
                    String ssid = fragment.dorrezaSSID;
                    String password = AppSettings.getNetworkPassword();
                    sideLinkConnector.ssid = ssid;
                    sideLinkConnector.password = password;
                    sideLinkConnector.setMode(ConnectMode.DEFAULT);
                    // The connection result is routed back to the fragment that started it.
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
                    if (storageLocation != null) {
                        String firmwareVersion = storageLocation.getCurrentFirmwareVersion2();
                        String message = h_2.g("checkIfQICertifiedFW : firmwareVersion = ", firmwareVersion);
                        timber.log.Timber.Forest.d(message, new Object[0]);
                        // Firmware needs a dot and a version number above 65653 to mark charging
                        // unsupported; the flag is never cleared here.
                        if (!TextUtils.isEmpty(firmwareVersion) && firmwareVersion.contains(".") && VersionUtils.toVersionNumber(firmwareVersion) > 65653) {
                            fragment.chargingNotSupported = true;
                        }
                    }
                    String message = "checkIfQICertifiedFW : mChargingNotSupported = " + fragment.chargingNotSupported;
                    timber.log.Timber.Forest.d(message, new Object[0]);
                    // Moves on whether or not a storage location was available.
                    fragment.goToNextScreen();
                    return;
                }
        }
    }
}

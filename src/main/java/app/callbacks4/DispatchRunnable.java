/*
 * Runs one of nineteen unrelated actions on its payload, chosen by an integer tag. The tag and
 * payload are fixed at construction, and each call to run() casts the payload to the type that the
 * tag's branch needs. Several branches block the calling thread and are meant to run off the UI
 * thread: tag 10 runs a looper until it quits, and tag 13 waits on up to three network requests
 * before posting its result back to the UI thread. The other branches do short work on the payload
 * or hand it on to a callback, a thread or an executor.
 */
package app.callbacks4;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import androidx.activity.j_2;
import androidx.activity.o_2;
import androidx.activity.q_2;
import androidx.fragment.app.n_2;

import androidx.work.impl.background.systemalarm.c_2;

import app.callbacks3.ForgetSidelinkCallback;
import app.callbacks3.WifiConnectedCallback;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.ui.b_2;
import com.valtalix.everest.sdk.os3.OS3Exception;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.FreeUpSpaceTimelineAdapter;
import com.valtalix.ixpandcharger.ui.activities.AdvancedNetworkDetailsActivity;
import com.valtalix.ixpandcharger.ui.activities.PermissionActivity;
import com.valtalix.ixpandcharger.ui.fragments.BluetoothDeviceListFragment;
import com.valtalix.ixpandcharger.ui.fragments.ChangePasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import kotlinx.coroutines.Job;

import contacts.ContactList;

import app.dorreza.BleScanner;
import app.dorreza.DorrezaBleManager;

import app.device.BleConnectCallback;
import app.device.DeviceConnectionManager;

import api.DeviceApiClient;

import discovery.ServiceDiscoveryManager;

import dropdown.DropdownMenuPresenter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlinsupport.KotlinUtils;

import logging.Logger;

import wifimodel.DeviceInfo;
import wifimodel.NetworkInfo2;
import wifimodel.StatusInfo;

import callbacks.CountDownAccountCallback;
import callbacks.CountDownResultCallback;
import callbacks.FirstBlockResultCallback;
import callbacks.OS3StorageLocation;

import app.prefs.AppSettings;

import tasks.TaskRunnable;

import search.DeviceSearchCallback;

import wifi.SideLinkConnector;

import app.charger.support.DeviceHelper;

import util.ThreadUtils;

import video.VideoSurfaceHolder;

import android.widget.Checkable;

import app.task.Task;

public final class DispatchRunnable implements Runnable {
	/**
	 * Tags 0 to 18 each have their own case. Any other value falls through to default, which
	 * treats the payload as an Activity.
	 */
	public final int tag;
	/**
	 * The payload's runtime type must match what the tag's case casts it to, or run() throws
	 * ClassCastException.
	 */
	public final Object payload;

	public DispatchRunnable(int tag,Object payload) {
		this.tag = tag;
		this.payload = payload;
	}

	@Override
	public final void run() {
		switch (tag) {
			case 0:
				final Context context = (Context) payload;
				// With zero core threads, at most one thread, zero keep-alive and an unbounded
				// queue, the executor starts one worker for this task. That worker ends as soon as
				// it is idle, so the executor is not kept and is never shut down.
				new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
						.execute(new TaskRunnable(2, context));
				break;
			case 1:
				j_2.h(payload);
				KotlinUtils.checkNotNullParameter(null, "this$0");
				throw null;
			case 2:
				c_2.c((c_2) payload);
				break;
			case 3:
				final Job job = (Job) payload;
				KotlinUtils.checkNotNullParameter(job, "$job");
				// A null cause lets kotlinx cancel the job with its default cancellation
				// exception.
				job.cancel(null);
				break;
			case 4:
				final Task w = (Task) payload;
				w.execute();
				break;
			case 5:
				final com.google.android.exoplayer2.drm.c_2 self = (com.google.android.exoplayer2.drm.c_2) payload;
				// The j flag makes this branch idempotent: the first run releases the session, if
				// any, and removes the object from its owner's o collection. Any later run with
				// the same payload does nothing.
				if (!self.j) {
					final DrmSession drmSession = self.i;
					if (drmSession != null) {
						drmSession.release(self.h);
					}
					self.this$0.o.remove(self);
					self.j = true;
				}
				break;
			case 6:
				final b_2 controlView = (b_2) payload;
				controlView.f(false);
				break;
			case 7:
				final VideoSurfaceHolder surfaceHolder = (VideoSurfaceHolder) payload;
				Surface surface = surfaceHolder.surface;
				// Listeners are told before the surface goes away
				if (surface != null) {
					for (VideoSurfaceHolder.SurfaceListener listener : surfaceHolder.listeners) {
						listener.onSurfaceReleased();
					}
				}
				// Listeners hear of the release only when a surface exists. The texture is then
				// released before the surface.
				SurfaceTexture surfaceTexture = surfaceHolder.surfaceTexture;
				if (surfaceTexture != null) {
					surfaceTexture.release();
				}
				if (surface != null) {
					surface.release();
				}
				// Clearing both fields means a second run finds nulls and releases nothing twice.
				surfaceHolder.surfaceTexture = null;
				surfaceHolder.surface = null;
				break;
			case 8:
				final Checkable t = (Checkable) payload;
				t.setChecked(true);
				break;
			case 9:
				final DropdownMenuPresenter presenter = (DropdownMenuPresenter) payload;
				// The popup's current visibility is pushed into the presenter and also stored as
				// the last known state.
				final boolean showing = presenter.popupWindow.isPopupShowing();
				presenter.setPopupShowing(showing);
				presenter.lastPopupShowing = showing;
				break;
			case 10:
				final DeviceConnectionManager manager = (DeviceConnectionManager) payload;
				// getClass() serves only to throw NullPointerException early if the payload is
				// null.
				manager.getClass();
				// This background thread keeps its own looper for the BLE callbacks
				Looper.prepare();
				// Blocks for up to the scan timeout while searching and yields null if no device
				// is found, in which case the branch goes straight to the loop.
				BluetoothDevice onBoardedBluetoothDevice = DeviceConnectionManager.getOnBoardedBluetoothDevice(DeviceConnectionManager.SCAN_TIMEOUT_SECONDS);
				Logger.Delegate logger = Logger.logger;
				logger.debug(o_2.j("findAndConnectToBleDeviceInBackground: onBoardedBluetoothDevice = ", onBoardedBluetoothDevice), new Object[0]);
				if (onBoardedBluetoothDevice != null) {
					// Also blocks, for up to the connect timeout. The later steps run only when
					// this returns true.
					boolean booleanValue = DeviceConnectionManager.connectToBluetoothDevice(onBoardedBluetoothDevice, DeviceConnectionManager.CONNECT_TIMEOUT_SECONDS);
					logger.debug(n_2.f("findAndConnectToBleDeviceInBackground: isBleConnected = ", booleanValue));
					if (booleanValue) {
						int majorId = AppSettings.getMajorId();
						int minorId = AppSettings.getMinorId();
						// A stored id of -1 means the ids are not fetched yet, so they are
						// requested through a callback bound to the manager instead of verifying
						// now.
						if (majorId != -1 && minorId != -1) {
							// On API 31 and higher, when the preference flag is unset, the BLE
							// service is started first. Both paths then call
							// verifyFodThresholdInBackground with 2.
							if (Build.VERSION.SDK_INT >= 31 && !AppSettings.getPreferences().getBoolean("KEY_IS_IBEACON_SCAN_REGISTERED", false)) {
								logger.debug("findAndConnectToBleDeviceInBackground: isIBeaconScanRegistered = false");
								BleScanner instance = BleScanner.getInstance();
								Context applicationContext = App.instance.getApplicationContext();
								instance.getClass();
								BleScanner.startBleService(applicationContext);
								logger.debug("findAndConnectToBleDeviceInBackground: verifyFODThresholdState");
								manager.verifyFodThresholdInBackground(2);
							} else {
								logger.debug("findAndConnectToBleDeviceInBackground: verifyFODThresholdState");
								manager.verifyFodThresholdInBackground(2);
							}
						} else {
							logger.debug("findAndConnectToBleDeviceInBackground: isMajorMinorFetched = false");
							DorrezaBleManager.getInstance().getMajorIdMinorId(new BleConnectCallback(manager));
						}
					}
				}
				// Looper.loop() handles this thread's messages until the looper quits, so break is
				// reached only after that.
				Looper.loop();
				break;
			case 11:
				FreeUpSpaceTimelineAdapter.ViewHolder.loadThumbnail((FreeUpSpaceTimelineAdapter.ViewHolder) payload);
				break;
			case 12:
				((ServiceDiscoveryManager) payload).resolveService();
				break;
			case 13:
				final AdvancedNetworkDetailsActivity activity1 = (AdvancedNetworkDetailsActivity) payload;
				activity1.getClass();
				OS3StorageLocation serviceProvider = App.storageLocation;
				// Without a storage location nothing is fetched and no UI update is posted.
				if (serviceProvider != null) {
					// Each request uses a one-slot array and a latch: the callback fills the slot
					// and counts down, and await gives up after 60 units of ThreadUtils.timeUnit.
					// The three requests run one after another, so the thread can block for up to
					// 180 units.
					DeviceInfo[] array = new DeviceInfo[1];
					CountDownLatch latch = new CountDownLatch(1);
					try {
						DeviceApiClient client = serviceProvider.clientFactory.getClient();
						String baseUrl = serviceProvider.getBaseUrl();
						client.fetchDeviceInfo(new FirstBlockResultCallback(array, latch), baseUrl);
						latch.await(60L, ThreadUtils.timeUnit);
					}
					catch (InterruptedException | OS3Exception exception) {
						Logger.logger.debug(exception.getMessage(), new Object[0]);
						latch.countDown();
					}
					// Holds null if the request failed or timed out.
					activity1.networkInfo = array[0];
					OS3StorageLocation serviceProvider2 = App.storageLocation;
					serviceProvider2.getClass();
					NetworkInfo2[] networkInfo2Arr = new NetworkInfo2[1];
					CountDownLatch latch2 = new CountDownLatch(1);
					try {
						DeviceApiClient client2 = serviceProvider2.clientFactory.getClient();
						String baseUrl2 = serviceProvider2.getBaseUrl();
						client2.getNetworkInfo(new CountDownAccountCallback(latch2, networkInfo2Arr), baseUrl2);
						latch2.await(60L, ThreadUtils.timeUnit);
					}
					catch (InterruptedException | OS3Exception exception2) {
						Logger.logger.debug(exception2.getMessage(), new Object[0]);
						latch2.countDown();
					}
					OS3StorageLocation serviceProvider3 = App.storageLocation;
					serviceProvider3.getClass();
					StatusInfo[] statusInfoArr = new StatusInfo[1];
					CountDownLatch latch3 = new CountDownLatch(1);
					try {
						DeviceApiClient client3 = serviceProvider3.clientFactory.getClient();
						String baseUrl3 = serviceProvider3.getBaseUrl();
						client3.getStatusInfo(new CountDownResultCallback(latch3, statusInfoArr), baseUrl3);
						latch3.await(60L, ThreadUtils.timeUnit);
					}
					catch (InterruptedException | OS3Exception exception3) {
						Logger.logger.debug(exception3.getMessage(), new Object[0]);
						latch3.countDown();
					}
					// As with the device info, this is null when the status request failed or
					// timed out.
					activity1.lastTestResult = statusInfoArr[0];
					// Both activity fields are set before the follow-up task is posted to the UI
					// thread, so that task sees them.
					activity1.runOnUiThread(new TaskRunnable(8, activity1));
				}
				break;
			case 14:
				final BluetoothDeviceListFragment listFragment = (BluetoothDeviceListFragment) payload;
				listFragment.getClass();
				// Passes false to enableBluetooth along with a search callback bound to the list
				// fragment.
				DeviceConnectionManager.enableBluetooth(App.instance.getApplicationContext(), false, new DeviceSearchCallback(listFragment));
				break;
			case 15:
				final ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) payload;
				Logger.logger.info("switchDeviceToDorrezaNetwork dorrezaSSID = " + changePasswordFragment.networkSsid, new Object[0]);
				Context applicationContext2 = App.instance.getApplicationContext();
				// The connector gets its SSID, password, timeout and callback before connect() is
				// called.
				SideLinkConnector sideLinkConnector = new SideLinkConnector(applicationContext2);
				sideLinkConnector.ssid = changePasswordFragment.networkSsid;
				sideLinkConnector.password = changePasswordFragment.directLinkPassword;
				sideLinkConnector.setTimeout(DeviceConnectionManager.DISCOVERY_TIMEOUT_MS);
				// The callback is given tag 0 and the fragment.
				sideLinkConnector.callback = new WifiConnectedCallback(0, changePasswordFragment);
				sideLinkConnector.connect();
				break;
			case 16:
				final ForgetSidelinkCallback forgetSidelinkCallback = (ForgetSidelinkCallback) payload;
				forgetSidelinkCallback.getClass();
				ChooseNetworkFragment chooseNetworkFragment = forgetSidelinkCallback.fragment;
				chooseNetworkFragment.getClass();
				Logger.logger.info("getDorrezaNetworkMode", new Object[0]);
				// The progress dialog is shown on the calling thread, and the follow-up work moves
				// to a new thread.
				chooseNetworkFragment.showProgressDialog(R.string.initializing_setup);
				new Thread(new q_2(16, chooseNetworkFragment)).start();
				break;
			case 17:
				final DirectLinkPasswordFragment directLinkPasswordFragment = (DirectLinkPasswordFragment) payload;
				// Shows the progress view and removes the form from layout with GONE rather than
				// just hiding it.
				directLinkPasswordFragment.binding.progressView.setVisibility(View.VISIBLE);
				directLinkPasswordFragment.binding.formView.setVisibility(View.GONE);
				break;
			case 18:
				final OnboardingFragment onboardingFragment = (OnboardingFragment) payload;
				onboardingFragment.getClass();
				// Same call as tag 14, with false again, but the callback is a ContactList built
				// with 13 and the onboarding fragment.
				DeviceConnectionManager.enableBluetooth(App.instance.getApplicationContext(), false, new ContactList(13, onboardingFragment));
				break;
			// Reached by any tag outside 0 to 18.
			default:
				final Activity activity3 = (Activity) payload;
				// PermissionActivity is started first, then the current activity is finished, both
				// through the no-animation helpers.
				DeviceHelper.startActivityNoAnimation(activity3, new Intent(activity3, PermissionActivity.class));
				DeviceHelper.finishWithoutAnimation(activity3);
				break;
		}
	}
}

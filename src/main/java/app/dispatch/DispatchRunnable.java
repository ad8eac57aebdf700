/*
 * Packs one deferred UI or device action into a Runnable: the constructor stores an int kind and
 * an untyped target. run switches on kind, casts target to the type that branch needs and carries
 * the action out. The branches recreate an activity, show the keyboard, hide a progress bar, query
 * unused-app-restriction status, change or open a vault, connect to the device and then navigate,
 * or call screen-specific handlers. Each kind must be paired with its matching target type, or the
 * cast fails with ClassCastException. Kinds without a case, such as 0, 4 and 6 to 9, reach the
 * default branch, which treats the target as a PhotosFragment; every throwable leaves run
 * unchanged through sneakyThrow.
 */
package app.dispatch;

import account.VaultRecord;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import app.filesystem.VaultFileSystem;
import app.filesystem.VaultFileSystem2;
import com.example.vaultjni.VaultJni;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.PhotoTimelineAdapter;
import com.valtalix.ixpandcharger.ui.activities.AboutActivity;
import com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalStartMigrationActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalTokenPasswordActivity;
import com.valtalix.ixpandcharger.ui.activities.MediaViewerActivity;
import com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity;
import com.valtalix.ixpandcharger.ui.activities.WifiChangeActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChargerNotConnectedFragmnet;
import com.valtalix.ixpandcharger.ui.fragments.ConnectionTypeFragment;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.OS3DiscoveryErrorFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;
import app.device.ConnectionResult;
import app.device.DeviceConnectionManager;
import storage.StorageLocation;
import callbacks.OS3StorageLocation;
import futures.SettableResult;
import app.charger.support.DeviceHelper;
import base.App2;
import logging.Logger;
import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;
import oscompat.MainHandlerExecutor;
import oscompat.UserUnlock;
import packagecompat.BackportConnection;
import packagecompat.ContextHelpers;
import packagecompat.RestrictionSupport;
import app.prefs.AppSettings;
import storage.VaultSettings;
import app.callbacks2.LaunchDiscoveryTask;
import uitasks.UiTask;
import vault.VaultKey;
import vault.VaultListener;
import vault.VaultManager;
import vault.VaultError;
import vault.VaultSession;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs one of several small posted actions against its target; {@code kind} picks the action.
 */
public final class DispatchRunnable implements java.lang.Runnable {

	/**
	 * Its real type depends on kind and is checked only by the cast in each branch.
	 */
	public final Object target;
	public final int kind;

	public DispatchRunnable(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		try {
			switch (this.kind) {
				case 1: {
					Activity activity = (Activity)this.target;
					// The activity library's own recreation (platform recreate from API 28, its
					// relaunch workaround below that) stands in for the copy of that library's
					// hidden-API steps that was here.
					if (!activity.isFinishing()) {
						ActivityCompat.recreate(activity);
					}
					return;
				}
				case 2: {
					View v = (View)this.target;
					((InputMethodManager)v.getContext().getSystemService("input_method")).showSoftInput(v, 0);
					return;
				}
				case 3: {
					ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar)this.target;
					// GONE rather than INVISIBLE also frees the bar's layout space.
					progressBar.setVisibility(View.GONE);
					return;
				}
				case 5:
					// nothing is left to run for this entry; it always fails
					throw null;
				// Kinds 6 (a WorkManager alarm step) and 7 (a player DRM-session step) are left out:
				// they call the libraries' private members, with no public equivalent, and the app
				// never posts them. So are kinds 0, 4 (a database change tracker's reset), 8 (a
				// player period's prepare step) and 9 (a carousel layout step), for the same reason.
				case 10: {
					PhotoTimelineAdapter.ViewHolder holder = (PhotoTimelineAdapter.ViewHolder)this.target;
					PhotoTimelineAdapter.ViewHolder.refreshThumbnail(holder);
					return;
				}
				case 11: {
					DeviceHelper.RestrictionStatusRequest request = (DeviceHelper.RestrictionStatusRequest)this.target;
					Logger.tree.debug("checkUnusedAppRestrictionsStatus");
					Context applicationContext = App.instance.getApplicationContext();
					SettableResult<Integer> restrictionStatus = new SettableResult<>();
					// The status is decided in this order: a locked user gives 0,
					// RestrictionSupport reporting it unavailable gives 1, a target SDK under 30
					// gives 0, and then the device API level decides. For example, on an API 33
					// device with the feature enabled, a target SDK of 33 gives 5 and a target of
					// 30 gives 4; disabled gives 2.
					if (!UserUnlock.isUnlocked(applicationContext)) {
						restrictionStatus.set(0);
						Log.e("PackageManagerCompat", "User is in locked direct boot mode");
					} else if (!RestrictionSupport.isAvailable(applicationContext.getPackageManager())) {
						restrictionStatus.set(1);
					} else {
						int targetSdkVersion = applicationContext.getApplicationInfo().targetSdkVersion;
						if (targetSdkVersion < 30) {
							restrictionStatus.set(0);
							Log.e("PackageManagerCompat", "Target SDK version below API 30");
						} else {
							int sdkInt = Build.VERSION.SDK_INT;
							if (sdkInt >= 31) {
								if (RestrictionSupport.Api30.isEnabled(applicationContext)) {
									restrictionStatus.set(targetSdkVersion >= 31 ? 5 : 4);
								} else {
									restrictionStatus.set(2);
								}
							} else if (sdkInt == 30) {
								restrictionStatus.set(RestrictionSupport.Api30.isEnabled(applicationContext) ? 4 : 2);
							} else {
								// Below API 30 nothing is set here: the connection keeps
								// restrictionStatus as its result, so the value arrives after the
								// bind rather than in this branch.
								BackportConnection connection = new BackportConnection(applicationContext);
								restrictionStatus.addListener(new androidx.activity.q_2(2, connection), Executors.newSingleThreadExecutor());
								if (connection.bound) {
									throw new IllegalStateException("Each UnusedAppRestrictionsBackportServiceConnection can only be bound once.");
								}
								connection.bound = true;
								connection.result = restrictionStatus;
								applicationContext.bindService(new Intent("android.support.unusedapprestrictions.action.CustomUnusedAppRestrictionsBackportService")
										.setPackage(RestrictionSupport.verifierPackage(applicationContext.getPackageManager())), connection, 1);
							}
						}
					}
					// Added after every path has set restrictionStatus or handed it off; the
					// listener runs on the main thread, through the context's main executor from
					// API 28 and a Handler on the main looper before that.
					androidx.fragment.app.y0_2 statusListener = new androidx.fragment.app.y0_2(request, 7, restrictionStatus);
					Context listenerContext = App.instance.getApplicationContext();
					Executor executor;
					if (Build.VERSION.SDK_INT >= 28) {
						executor = ContextHelpers.Api28.mainExecutor(listenerContext);
					} else {
						Handler handler = new Handler(listenerContext.getMainLooper());
						executor = new MainHandlerExecutor(handler);
					}
					restrictionStatus.addListener(statusListener, executor);
					return;
				}
				case 12: {
					final AboutActivity aboutActivity = (AboutActivity)this.target;
					// The firmware id is read on this thread and null becomes an empty string, so
					// the UI-thread task never gets null.
					String fwID = App.storageLocation.getFirmwareId();
					if (fwID == null) {
						fwID = "";
					}
					String finalFwID = fwID;
					aboutActivity.runOnUiThread(new androidx.fragment.app.z0_2(aboutActivity, 10, finalFwID));
					break;
				}
				case 13: {
					final CustomerSupportActivity supportActivity = (CustomerSupportActivity) this.target;
					// The discovery task runs on a new thread, so this runnable returns at once.
					new Thread(new LaunchDiscoveryTask(supportActivity)).start();
					break;
				}
				case 14: {
					LocalSignUpActivity signUpActivity = (LocalSignUpActivity) this.target;

					// The vault path comes from the stored vault record, but a restore login
					// replaces it with the restore path; it stays null when there is no record and
					// this is not a restore.
					String hash = null;
					VaultRecord record = AppSettings.getVaultRecord();
					if (record != null) {
						hash = record.getPath();
					}
					if (signUpActivity.isRestoreLogin) {
						hash = AppSettings.getRestorePath();
					}
					signUpActivity.vaultHandle = App2.instance.vaultManager();
					CountDownLatch latchAction = new CountDownLatch(1);
					String newPass = String.valueOf(signUpActivity.binding.passwordInput.getText());
					LocalSignUpActivity.VaultSignUpListener callback = signUpActivity.new VaultSignUpListener(latchAction);
					// Listeners are cleared first so that the sign-up callback is the listener for
					// this change; it is added only if the list is then empty.
					signUpActivity.vaultHandle.clearListeners();
					ArrayList<VaultListener> listeners = signUpActivity.vaultHandle.listeners;
					if (listeners == null || listeners.isEmpty()) {
						signUpActivity.vaultHandle.listeners.add(callback);
					}
					AppSettings.setVaultReady(false);
					VaultManager manager = signUpActivity.vaultHandle;
					StorageLocation storageDevice = App.storageLocation;
					String oldPassphrase = signUpActivity.oldPASSCODE;
					// The session is keyed by storage id plus path and registered in both
					// manager.sessions and the registry so the native call below has a live
					// session; on either outcome it is removed right after the call.
					VaultKey key = new VaultKey(storageDevice.id, hash);
					VaultJni jni = new VaultJni();
					VaultFileSystem bridge = new VaultFileSystem(VaultSettings.session(storageDevice));
					jni.initialize(bridge);
					Logger.Tree log = Logger.tree;
					log.verbose("Vault interface created");
					VaultSession session = new VaultSession(jni, bridge, hash);
					ConcurrentHashMap<VaultKey, VaultSession> sessions = manager.sessions;
					sessions.put(key, session);
					manager.registry.handles.put(key, new VaultFileSystem2(session, hash));
					VaultSession openSession = sessions.get(key);
					// VaultError.fromCode maps the native return code; only VaultErrorCodeNone
					// counts as success and calls onPasswordChanged on each manager listener,
					// while any other code goes to notifyError with that code.
					VaultError result = VaultError.fromCode(openSession.jni.cchangePassword(openSession.path, oldPassphrase, newPass));
					log.verbose("change vault password with path" + hash + " and password  resulted " + result);
					if (VaultError.VaultErrorCodeNone.equals(result)) {
						if (sessions.containsKey(key)) {
							sessions.remove(key);
							manager.registry.handles.remove(key);
						}
						for (VaultListener listener : manager.listeners) {
							listener.onPasswordChanged();
						}
					} else {
						if (sessions.containsKey(key)) {
							sessions.remove(key);
							manager.registry.handles.remove(key);
						}
						manager.notifyError(key, result.code);
					}
					try {
						// Blocks this thread for up to 6000 ms on the latch given to the sign-up
						// listener; a timeout is only logged, and the branch ends either way.
						if (!latchAction.await(6000L, TimeUnit.MILLISECONDS)) {
							Logger.tree.debug("vault opening failed inside latch");
						}
					} catch (InterruptedException e) {
						Logger.tree.error(e, e.getMessage());
					}
					break;
				}
				case 15: {
					LocalStartMigrationActivity migrationActivity = (LocalStartMigrationActivity) this.target;
					migrationActivity.setContinueEnabled(true);
					AppSettings.setMigrationPending(false);
					// Once migration info has been seen, the prompt is shown and an already
					// migrated vault goes straight to login, finishing this screen; otherwise
					// ActionRunnable kind 9 runs on a new one-thread pool.
					if (migrationActivity.migrationInfoAccessed) {
						migrationActivity.showStartPrompt();
						if (AppSettings.getPreferences().getBoolean("KEY_IS_VAULT_MIGRATED", false)) {
							DeviceHelper.startActivityNoAnimation(migrationActivity, new Intent(migrationActivity, LocalLoginActivity.class));
							migrationActivity.finish();
						}
					} else {
						Executors.newFixedThreadPool(1).submit(new ActionRunnable(9, migrationActivity));
					}
					if (migrationActivity.migrationInfoAccessed && migrationActivity.hasLocalSession) {
						migrationActivity.showStartPrompt();
					}
					break;
				}
				case 16: {
					LocalTokenPasswordActivity.VaultCallback vaultCallback = (LocalTokenPasswordActivity.VaultCallback) this.target;
					// Same path rule as the password-change branch: the record path, replaced by
					// the restore path on a restore login.
					String hash16 = null;
					VaultRecord record16 = AppSettings.getVaultRecord();
					if (record16 != null) {
						hash16 = record16.getPath();
					}
					LocalTokenPasswordActivity owner = vaultCallback.owner;
					if (owner.isRestoreLogin) {
						hash16 = AppSettings.getRestorePath();
					}
					// The vault opens only when a handle, a non-empty path and a storage location
					// all exist.
					if (owner.vaultHandle != null && !TextUtils.isEmpty(hash16)) {
						StorageLocation storageLocation = App.storageLocation;
						if (storageLocation != null) {
							owner.vaultHandle.openVault(storageLocation, hash16);
						}
					}
					// Counted down on every path, whether the vault opened or not, so any thread
					// waiting on this latch is released.
					vaultCallback.latch.countDown();
					break;
				}
				case 17:
					((MediaViewerActivity) this.target).onDeleteMessageClose();
					break;
				case 18:
					OtherNetworkActivity.showSidelinkFailed((OtherNetworkActivity) this.target);
					break;
				case 19: {
					final WifiChangeActivity wifiChangeActivity = (WifiChangeActivity) target;

					// The connection is made on this thread, and a null storage location in the
					// result leaves the screen as it is.
					final ConnectionResult connectionRes = DeviceConnectionManager.getInstance().connectOS3device();

					if (connectionRes.storageLocation != null) {
						Logger.Tree log = Logger.tree;
						log.info("onStorageLocationStateChanged: Going to Home since on-boarding is completed");
						OS3StorageLocation storageLocation = connectionRes.storageLocation;
						log.debug("goToHomeActivity");
						// The location is stored globally before the finishing check, so it is
						// kept even when this activity is already finishing.
						App.storageLocation = storageLocation;
						if (!wifiChangeActivity.isFinishing()) {
							Intent intent = new Intent(wifiChangeActivity, HomeActivity.class);
							// NEW_TASK with CLEAR_TASK makes HomeActivity the only activity in a
							// fresh task, so back does not return to this screen.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							DeviceHelper.startActivityNoAnimation(wifiChangeActivity, intent);
							wifiChangeActivity.finish();
						}
					}
					break;
				}
				case 20: {
					final ChargerNotConnectedFragmnet chargerFragment = (ChargerNotConnectedFragmnet) this.target;

					try {
					// NavController throws IllegalArgumentException when the destination cannot be
					// reached from the current one; it is printed here rather than crashing.
					NavControllerFinder.find(chargerFragment.getActivity(), R.id.charger_not_connected_nav_host_fragment).navigate(R.id.join_sidelink_password_fragment, null, null);

					} catch (final IllegalArgumentException e) {
						e.printStackTrace();
					}
					break;
				}
				case 21: {
					final ConnectionTypeFragment connectionTypeFragmentMain = (ConnectionTypeFragment) this.target;
					connectionTypeFragmentMain.connectToDorrezaWifi();
					break;
				}
				case 22: {
					final DirectLinkPasswordFragment passwordFragment = (DirectLinkPasswordFragment) this.target;
					// Pops the back stack up to and including loading_fragment, without single-top
					// or state saving or restoring, and -1 leaves all four animations unset.
					final NavOptions navOptions = new NavOptions(false, false, R.id.loading_fragment, true, false, -1, -1,-1,-1);
					try {
						NavControllerFinder.find(passwordFragment.getActivity(), R.id.discovery_parent_fragment).navigate(R.id.side_already_connected_fragment, null, navOptions);
					} catch (final IllegalArgumentException e) {
						e.printStackTrace();
					}
					break;
				}
				case 23: {
					final OS3DiscoveryErrorFragment fragment23 = (OS3DiscoveryErrorFragment) this.target;
					final ConnectionResult connectionRes23 = DeviceConnectionManager.getInstance().connectOS3device();
					if (connectionRes23.storageLocation != null) {
						// A found device continues setup until onboarding is complete and goes to
						// login after that.
						if (!AppSettings.isOnboardingCompleted()) {
							fragment23.continueSetup(connectionRes23.storageLocation);
						} else {
							fragment23.continueToLogin(connectionRes23.storageLocation);
						}
					} else {
						// Error code 0 is reported as NA; any other code is passed through j_2.j
						// first.
						final int kv = connectionRes23.errorCode;
						OS3DiscoveryErrorFragment.reportDiscoveryError((kv != 0) ? androidx.activity.j_2.j(kv)
								: "NA");
						// The UI task is posted only while the fragment is still attached to an
						// activity.
						if (fragment23.getActivity() != null) {
							fragment23.getActivity().runOnUiThread(new UiTask(19, fragment23));
						}
					}
					break;
				}
				default:
					PhotosFragment.reloadTimeline((PhotosFragment) this.target);
			}
		} catch (Throwable thrown) {
			// Catching Throwable and rethrowing the same object keeps its type and stack trace, so
			// RuntimeExceptions and Errors pass through as they are.
			throw sneakyThrow(thrown);
		}
	}

	// Lets checked exceptions from the actions pass through run() unchanged.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time and performs no check, so the original throwable is
		// what gets thrown; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}

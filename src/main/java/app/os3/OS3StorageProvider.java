/*
 * Validates and creates file jobs for OS3 storage locations, and tracks whether those locations
 * are reachable as Wi-Fi and service discovery change. Each create method checks the entry's
 * createdTime location for type OS3 and state CONNECTED. On the first failed check it reports an
 * OperationStatus through the caller's callback and returns null; otherwise it returns a new job
 * object without running it. The constructor registers a Wi-Fi state receiver that hands connect
 * and disconnect transitions to a one-thread executor, where WifiConnectionTask either drives
 * discoveryManager or updates every location's state. isFileAccessible is the only call that
 * blocks: it waits on a latch released by ResultCallback.
 */
package app.os3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.ThumbnailSize;
import db.BitmapCache;
import callbacks.OS3StorageLocation;
import channels.NotificationChannelHelper;
import app.copy.ByteArrayTransferListener;
import app.copy.CopyJobListener;
import app.copy.LatchResultListener;
import app.copy.ListListener;
import app.copy.MoveListener;
import app.copy.OperationListener;
import base.App2;
import app.callback.DeleteCallback;
import app.callback.GetFileCallback;
import app.callback.ReadCallback;
import app.callback.ReadListener;
import app.thumbnail.ThumbnailCallback;
import app.callback.WriteCallback;
import app.di.AppComponent;
import app.discovery.DiscoveryEvent;
import app.discovery.Os3DiscoveryManager;
import app.discovery.ServiceDiscoveryListener;
import app.jobs.ByteWriteOperation;
import app.jobs.CopyJob;
import app.jobs.CreateFolderJob;
import app.jobs.DeleteFilesJob;
import app.jobs.GetFileJob;
import app.jobs.ListFilesJob;
import app.jobs.MoveJob;
import app.jobs.ReadRangeJob;
import app.jobs.ReadStreamJob;
import app.jobs.RenameJob;
import app.jobs.StreamWriteOperation;
import app.jobs.ThumbnailOperation;
import app.locations.StorageLocationManager;
import app.os32.Os3FileClient;
import rest.PathBuilder;
import app.sorting.SortConfig;
import app.storage.ChangeListener;
import storage.ConnectionState;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import storage.StorageType;
import app.task.Task;
import app.task2.BaseTask;
import app.thumbnail.ThumbnailConfig;
import app.selranor.VaultFileResponse;

import ble.api.BleOperations;

import com.valtalix.everest.sdk.os3.OS3Exception;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages storage related jobs for OS3 locations.
 */
public final class OS3StorageProvider extends FileSystemCapabilities {

	/** Executor for provider. */
	public final ExecutorService executor = Executors.newFixedThreadPool(1);

	/** Wifi discovery manager. */
	public final BleOperations discoveryManager;

	/** Logic context. */
	public final Context context;

	/** Service discovery listener. */
	public final ServiceDiscoveryListener discoveryListener = new ServiceDiscoveryListener() {

		// Only logs the event; discovery state changes do not alter any location here.
		@Override
		public void onServiceDiscoveryStateChanged(final DiscoveryEvent discoveryEvent) {
			timber.log.Timber.Forest.v("onServiceDiscoveryStateChanged: " + discoveryEvent);
		}

		// A lost service that matches no known location is added as a new location, carrying
		// whatever state the lost service reports. A known one stays in the set and is only marked
		// UNDISCOVERED, so later updates can find it again through findStorageLocation.
		@Override
		public void onServiceLost(final OS3StorageLocation storageLocation) {
			String message;
			message = ("xxx onServiceLost: name = "
					+ storageLocation.name + " STATE = "
					+ storageLocation.state);
			timber.log.Timber.Forest.v(message);

			StorageLocation existingStorageLocation = findStorageLocation(storageLocation);
			if (existingStorageLocation == null) {
				timber.log.Timber.Forest.v("onServiceLost: existingStorageLocation = null");
				addStorageLocation(storageLocation);
			} else {
				timber.log.Timber.Forest.v("onServiceLost: existingStorageLocation = " + existingStorageLocation);
				existingStorageLocation.setConnectionState(ConnectionState.UNDISCOVERED);
			}
		}

	};

	/** Discovery class for OS3. */
	public Os3DiscoveryManager jmDnsDiscovery;

	/** Determine whether discovery module started. */
	public boolean discoveryEnabled;

	/** Whether a discovery restart was requested. */
	public boolean discoveryRequested;

	/**
	 * Task for handling wifi connection actions.
	 */
	public final class WifiConnectionTask implements Runnable {

		/** Indicates whether wifi connection was established. */
		public final boolean wifiConnected;

		/** Indicates whether use JmDNS mode. */
		public final boolean jmDnsMode;

		/**
		 * jmDnsMode is the value of discoveryRequested when the receiver submits the task, so a
		 * later restartDiscovery does not change tasks already queued.
		 */
		public WifiConnectionTask(final boolean wifiConnected, final boolean jmDnsMode) {
			this.wifiConnected = wifiConnected;
			this.jmDnsMode = jmDnsMode;
		}

		@Override
		public void run() {
			// Runs on the one-thread executor, so tasks from successive Wi-Fi broadcasts run one
			// at a time in the order they were submitted.
			if (wifiConnected) {//Wifi connected.
				if (jmDnsMode) {//Use JmDNS mode
					timber.log.Timber.Forest.v("WiFi network was connected Start JmDNS discovery...");
					discoveryManager.disconnect();
				} else {//Use ipAddress discovery mode.
					timber.log.Timber.Forest.v("WiFi network was connected Start ipAdress  discovery...");
					// DISCOVERED is not applied directly. setAllLocationsStatus decides per
					// location from isReachable, and it leaves CONNECTED locations unchanged.
					setAllLocationsStatus(OS3StorageProvider.this, ConnectionState.DISCOVERED);
				}
			} else {//Wifi disconnected.
				if (jmDnsMode) {
					discoveryManager.close();
				} else {
					setAllLocationsStatus(OS3StorageProvider.this, ConnectionState.UNDISCOVERED);
				}
			}
		}
	}

	/**
	 * Updates status for all storage locations.
	 * 
	 * @param fileSystemProvider
	 *            current file system provider
	 * @param status
	 *            are to be set
	 */
	public static void setAllLocationsStatus(final OS3StorageProvider fileSystemProvider, final ConnectionState status) {
		// Reads the inherited storageLocations set in place; a null or empty set changes nothing.
		// UNDISCOVERED is applied to every location without a cast. Any other status is treated as
		// a request to re-check reachability, and the loop casts each element to
		// OS3StorageLocation, so the set must hold only that type. For example, with DISCOVERED: a
		// reachable CONNECTED location stays CONNECTED, a reachable UNDISCOVERED one becomes
		// DISCOVERED, and an unreachable CONNECTED one becomes UNDISCOVERED.
		Set<StorageLocation> locations = fileSystemProvider.storageLocations;
		if (locations != null && !locations.isEmpty()) {
			for (final StorageLocation location : locations) {
				if (status == ConnectionState.UNDISCOVERED) {
					location.setConnectionState(ConnectionState.UNDISCOVERED);
					continue;
				}
				OS3StorageLocation oS3StorageLocation = (OS3StorageLocation) location;
				if (oS3StorageLocation.isReachable()) {
					if (location.getConnectionState() != ConnectionState.CONNECTED) {
						location.setConnectionState(ConnectionState.DISCOVERED);
					}
				} else {
					location.setConnectionState(ConnectionState.UNDISCOVERED);
				}
			}
		}
	}

	/**
	 * Creates file delete operation.
	 * @param callback - action callback.
	 * @param priority - priority job.
	 * @param fileItems - list of file items to be deleted.
	 */
	public static DeleteFilesJob createDeleteOperation(final DeleteCallback callback,
			final Priority priority, final List<FileEntry2> fileItems) {
		// Checks run item by item in list order, and the first failing item ends the call with a
		// single error and a null job; later items are not examined. Example: [valid item, item
		// with null path] gives PATH_IS_EMPTY and no job. An empty list passes every check and
		// yields a job with no files. The callback must be non-null whenever an error is possible.
		String message;
		if (fileItems == null) {
			callback.onError(OperationStatus.PATH_IS_EMPTY);
			return null;
		}
		for (FileEntry2 item : fileItems) {
			if (item == null || item.path == null) {
				callback.onError(OperationStatus.PATH_IS_EMPTY);
				return null;
			} else if (item.createdTime == null
					|| item.createdTime.getStorageType() != StorageType.OS3) {
				message = String.format("FileItem: %s is not from %s", item.path, "OS3");
				timber.log.Timber.Forest.e(message);
				callback.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
				return null;
			} else {
				if (item.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
					callback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
					return null;
				}
			}
		}
		// Reached only when every item is on a CONNECTED OS3 location.
		message = String.format("Deleting of file: %s", fileItems.toString());
		timber.log.Timber.Forest.i(message);
		return new DeleteFilesJob(callback, priority, fileItems);
	}

	/**
	 * Initialize an instance of OS3StorageProvider using the application context for accessing system services.
	 */
	public OS3StorageProvider() {

		// All dependencies come from the static App2.appComponent, so it must be initialised
		// before this provider is constructed.
		AppComponent component = App2.appComponent;
		BitmapCache bitmapCache = component.getBitmapCache();
		discoveryManager = component.getWorker();
		this.context = component.getContext();
		discoveryEnabled = false;
		// The first delivery after registration is dropped. NETWORK_STATE_CHANGED_ACTION is a
		// sticky broadcast, so that delivery reflects the state at registration time rather than a
		// new change.
		final BroadcastReceiver WifiStateReceiver = new BroadcastReceiver() {

			/** Whether the first call is still to be ignored. */
			boolean ignoreFirst = true;
			// These two flags collapse repeated broadcasts of the same state, so that only a
			// transition submits a task. Example: CONNECTED, CONNECTED, DISCONNECTED submits two
			// tasks. Both flags start false, so the first broadcast kept after the ignored one
			// always submits.
			boolean disconnected = false;
			boolean connected = false;
			@Override
			public void onReceive(final Context context, final Intent intent) {
				if (ignoreFirst) {
					timber.log.Timber.Forest.v("WifiStateReceiver first time call ignored...");
					ignoreFirst = false;
					return;
				}
				// The extra is assumed to be present. States other than CONNECTED and DISCONNECTED
				// (for example CONNECTING) are ignored and leave both flags unchanged.
				NetworkInfo info = (NetworkInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (info.getState() == NetworkInfo.State.DISCONNECTED) {
					if (!disconnected) {
						disconnected = true;
						connected = false;
						// Services are cleared only after restartDiscovery has run and produced a
						// non-null discovery object.
						if (discoveryRequested && jmDnsDiscovery != null) {
							timber.log.Timber.Forest.v("WiFi network was disconnected. Stop JmDNS...");
							jmDnsDiscovery.clearServices();
						}
						executor.submit(new WifiConnectionTask(false, discoveryRequested));
					}
				} else if (info.getState() == NetworkInfo.State.CONNECTED) {
					if (!connected) {
						connected = true;
						disconnected = false;
						WifiManager wifiManager = (WifiManager) context
								.getSystemService(Context.WIFI_SERVICE);
						// The SSID is used only for logging; the connect decision does not depend
						// on which network joined.
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						timber.log.Timber.Forest.v("WiFi network was connected. SSID:  " + ((wifiInfo != null) ? wifiInfo.getSSID(): null));
						executor.submit(new WifiConnectionTask(true, discoveryRequested));
					}
				}
			}
		};
		int version = Build.VERSION.SDK_INT;
		// With isReSetDiscoveryManager false, this call only binds the process to Wi-Fi; the
		// startDiscovery value of true has no effect here.
		setDefaultNetworkToWifi(true , false);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		//Android 13 defines flag and we need to use new method registerReceiver.
		if (version >= Build.VERSION_CODES.TIRAMISU) {
			NotificationChannelHelper.registerReceiver(context, WifiStateReceiver, intentFilter);
		} else {
			context.registerReceiver(WifiStateReceiver, intentFilter);
		}
	}

	/**
	 * Sets the default network to Wi-Fi and updates the discovery manager.
	 * 
	 * This method requests a Wi-Fi network. When that network becomes available,
	 * it binds the process to that network. If the second parameter is true, it updates the discovery manager
	 * by setting the discovery listener if the first parameter is also true; otherwise, it disconnects the discovery manager.
	 *
	 * @param isReSetDiscoveryManager determines whether to update the discovery manager when the process is bound to the Wi-Fi network.
	 */
	public final void setDefaultNetworkToWifi(final boolean startDiscovery , final boolean isReSetDiscoveryManager) {
		// Callers use two argument pairs. The constructor passes (true, false), which only binds
		// the process. restartDiscovery passes (false, true), which binds and then disconnects the
		// discovery manager.
		timber.log.Timber.Forest.e("setDefaultNetworkToWiFi ");
		Context context1 = App2.appComponent.getContext();
		final ConnectivityManager connectivityManager = (ConnectivityManager) App2.appComponent.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		// The request builder is created before this check, but nothing is registered when the
		// service is missing.
		if(connectivityManager == null) {
			return;
		}
		// The callback matches any network with Wi-Fi transport. If no such network ever becomes
		// available, it stays registered and nothing is bound.
		connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
			@Override
			public void onAvailable(final Network network) {
				String message;
				message = ("setDefaultNetworkToWiFi registerNetworkCallback network = " + network.toString());
				timber.log.Timber.Forest.e(message);
				// Binding routes the process's later sockets through this Wi-Fi network, including
				// discovery traffic and file requests, instead of the system default network.
				connectivityManager.bindProcessToNetwork(network);
				if (isReSetDiscoveryManager) {
					if (startDiscovery) {
						discoveryManager.setRequestCallback(discoveryListener);
					} else {
						discoveryManager.disconnect();
					}
				}
				// Unregistering inside the first onAvailable means each call binds at most one
				// network. A Wi-Fi network that appears later needs another call.
				connectivityManager.unregisterNetworkCallback(this);
			}
		});
	}

	/**
	 * Copies the details of the new storage location into the old one and notifies the change listener.
	 */
	public final void updateStorageLocation(final OS3StorageLocation newStorageLocation,
			final OS3StorageLocation oldStorageLocation) {
		// Both arguments and their serials must be non-null. A serial mismatch is only logged, and
		// the old entry still takes every field, serial included. The old object is kept as the
		// identity that other code holds, so the update is made in place.
		timber.log.Timber.Forest.v("updateStorageLocation Before UPDATE: newStorageLocation = " + newStorageLocation
				+ " , oldStorageLocation = " + oldStorageLocation);
		if (!oldStorageLocation.serial.equalsIgnoreCase(newStorageLocation.serial)) {
			timber.log.Timber.Forest.d("newStorageLocation Serial %s number Different from oldStorageLocation %s ",
					newStorageLocation.serial, oldStorageLocation.serial);
		}
		// Chained assignment: the host name is copied into the old location and also kept locally
		// for the log line.
		String hostName = oldStorageLocation.hostName = newStorageLocation.hostName;
		timber.log.Timber.Forest.v(" OS3StorageLocation = " + oldStorageLocation + " HostName = " + hostName);
		oldStorageLocation.address = newStorageLocation.address;
		oldStorageLocation.name = newStorageLocation.name;
		oldStorageLocation.id = newStorageLocation.id;
		oldStorageLocation.serial = newStorageLocation.serial;
		// The type is forced to OS3 whatever the new location reports.
		oldStorageLocation.storageType = StorageType.OS3;
		oldStorageLocation.deviceUserAuthCode = newStorageLocation.deviceUserAuthCode;
		oldStorageLocation.deviceUserId = newStorageLocation.deviceUserId;
		// The state goes through the setter rather than a field write, like every other state
		// change in this class.
		oldStorageLocation.setConnectionState(newStorageLocation.state);
		timber.log.Timber.Forest.v("updateStorageLocation : After UPDATE: newStorageLocation : " + newStorageLocation
				+ " oldStorageLocation = " + oldStorageLocation);
		// The field is read once, so the null check and the call use the same reference. Any
		// ChangeListener that is not a StorageLocationManager.LocationChangeListener fails the
		// cast.
		ChangeListener listener = changeListener;
		if (listener != null) {
			((StorageLocationManager.LocationChangeListener) listener).onLocationChanged(oldStorageLocation);
		}
	}

	/**
	 * Release all resources.
	 */
	@Override
	public final void release() {

	}

	/**
	 * Delete input batch of files.
	 */
	@Override
	public final Task createBatchDeleteOperation(final DeleteCallback callback,
			final Priority priority, final List<FileEntry2> fileItem) {
		// A null result means the callback has already received the error.
		return createDeleteOperation(callback, priority, fileItem);
	}

	/**
	 * Every supports method returns a constant true, and supportsFileType accepts any type, its
	 * argument included.
	 */
	@Override
	public final boolean supportsDelete() {
		return true;
	}

	@Override
	public final boolean supportsRead() {
		return true;
	}

	@Override
	public final boolean supportsWrite() {
		return true;
	}

	@Override
	public final boolean supportsRename() {
		return true;
	}

	@Override
	public final boolean supportsThumbnails() {
		return true;
	}

	@Override
	public final boolean supportsFileType(FileType fileType) {
		return true;
	}

	/**
	 * Creates file delete operation.
	 * @param fileItem - file item to be deleted.
	 * @param priority - priority job.
	 * @param callback - action callback.
	 * @return {@link Task} delete files job instance.
	 */
	@Override
	public final Task createSingleDeleteOperation(final FileEntry2 fileItem, final Priority priority,
			final DeleteCallback callback) {
		// Arrays.asList wraps the single item. A null fileItem therefore reaches the per-item
		// check and yields PATH_IS_EMPTY rather than failing here.
		return createDeleteOperation(callback, priority, Arrays.asList(fileItem));
	}

	/**
	 * Creates {@link ThumbnailOperation} for input file.
	 *
	 * @param thumbnailCallback
	 *            callback listener
	 * @param file
	 *            thumbnail is to be created for
	 * @return thumbnail operation
	 * @see ThumbnailOperation
	 */
	@Override
	public final Task createThumbnailOperation(
			final ThumbnailCallback thumbnailCallback,
			final ThumbnailConfig thumnailConfig, final FileEntry2 file, final ThumbnailSize size) {
		// The file itself must be non-null. A missing path is reported as FILE_NOT_FOUND here,
		// whereas the other create methods use PATH_IS_EMPTY for the same case.
		if (file.path == null) {
			thumbnailCallback.onError(OperationStatus.FILE_NOT_FOUND);
			return null;
		}

		if (file.createdTime != null
				&& file.createdTime.getStorageType() == StorageType.OS3) {
			if (file.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
				thumbnailCallback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
				return null;
			}
		} else {
			thumbnailCallback.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
			return null;
		}
		return new ThumbnailOperation(thumbnailCallback, thumnailConfig, file, size);
	}

	/**
	 * Creates job creating new FS folder.
	 */
	@Override
	public final Task createCreateFolderOperation(final OperationListener delegate,
			final FileEntry2 current, final Priority priority,
			final String folderName) {
		// current must be non-null, and folderName is passed on without any check. Errors go
		// through onResult, and result stays null on every error branch.
		Task result = null;
		if (current.createdTime != null
				&& current.createdTime.getStorageType() == StorageType.OS3) {
			if (current.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
				delegate.onResult(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
			} else {
				result = new CreateFolderJob(delegate,
						current, priority, folderName);
			}
		} else {
			delegate.onResult(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
		}
		return result;
	}

	/**
	 * Creates job to copy file.
	 */
	@Override
	public final Task createCopyOperation(CopyJobListener delegate, FileEntry2 from,
			FileEntry2 to, Priority priority) {
		String message;
		CopyJob job = null;
		// Only from is null-checked, so to must be non-null. Both locations must be OS3 and equal
		// by equals before connection is checked. Example: two different OS3 locations give
		// STORAGE_LOCATIONS_ARE_NOT_THE_SAME even when both are disconnected. The same location
		// while disconnected gives STORAGE_LOCATION_NOT_CONNECTED.
		if (from == null) {
			delegate.onResult(OperationStatus.PATH_IS_EMPTY);
		} else if (to.createdTime != null
				&& to.createdTime.getStorageType() == StorageType.OS3
				&& from.createdTime != null
				&& from.createdTime.getStorageType() == StorageType.OS3) {
			if (!from.createdTime.equals(to.createdTime)) {
				delegate.onResult(OperationStatus.STORAGE_LOCATIONS_ARE_NOT_THE_SAME);
			} else {
				if (to.createdTime.getConnectionState() != ConnectionState.CONNECTED
						|| from.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
					delegate.onResult(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
				} else {
					message = String.format(
							"Copying FileItem: %s to FileItem: %s", from.path,
							to.path);
					timber.log.Timber.Forest.i(message);
					job = new CopyJob(delegate, from, to, priority);
				}
			}
		} else {
			delegate.onResult(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
		}
		return job;
	}

	/**
	 * Creates job writing data to file.
	 */
	@Override
	public final Task createWriteOperation(
			final ByteArrayTransferListener callback, final FileEntry2 file,
			final Priority priority, final byte[] data) {
		String message;
		// A missing entry, path or location are all reported as PATH_IS_EMPTY. The data array is
		// passed on unchecked.
		if (file == null || file.path == null || file.createdTime == null) {
			callback.onResult(OperationStatus.PATH_IS_EMPTY);
			return null;
		}
		if (file.createdTime.getStorageType() != StorageType.OS3) {
			callback.onResult(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
			return null;
		}
		if (file.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
			callback.onResult(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
			return null;
		}
		message = String.format("Writing data to file = %s", file.path);
		timber.log.Timber.Forest.i(message);
		return new ByteWriteOperation(callback, file, priority, data);
	}

	/**
	 * Creates file get operation for read file content from remote server.
	 */
	@Override
	public final Task createGetFileOperation(
			final FileEntry2 file, final Priority priority, final GetFileCallback delegate) {
		String message;
		// Checks run in order: path, then location type, then connection, then entry type. A null
		// type and FOLDER give different errors.
		GetFileJob job = null;
		if (file != null && file.path != null) {
			if (file.createdTime != null && file.createdTime.getStorageType() == StorageType.OS3) {
				if (file.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
					delegate.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
				} else {
					// A null type and a FOLDER type are reported as separate errors.
					if (file.type == null) {
						delegate.onError(OperationStatus.NOT_MATCHED_TYPE);
					} else if (file.type.equals(FileType.FOLDER)) {
						delegate.onError(OperationStatus.FOLDER_CANNOT_BE_READ);
					} else {
						message = String.format("Getting file = %s", file.path);
						timber.log.Timber.Forest.i(message);
						// The job is built with priority only and then filled in field by field.
						// The cast gives the job the OS3 location whose connection it will use.
						job = new GetFileJob(priority);
						job.file = file;
						job.callback = delegate;
						job.connection = (OS3StorageLocation) file.createdTime;
					}
				}
			} else {
				delegate.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
			}
		} else {
			delegate.onError(OperationStatus.PATH_IS_EMPTY);
		}
		return job;
	}

	/**
	 * Check is input file accessible or it was deleted.
	 */
	@Override
	public final boolean isFileAccessible(final FileEntry2 file) {
		String message;
		if (file == null || file.path == null) {
			timber.log.Timber.Forest.e("FileItem is null");
			return false;
		}
		if (file.createdTime == null
				|| file.createdTime.getStorageType() != StorageType.OS3) {
			message = String.format("FileItem: %s is not from %s",
					file.path, "OS3");
			timber.log.Timber.Forest.e(message);
			return false;
		}
		if (file.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
			message = String.format("StorageLocation: %s is not connected",
					file.createdTime.name);
			timber.log.Timber.Forest.e(message);
			return false;
		}

		// Three path segments are passed to PathBuilder.build after the location's base URL; the
		// third segment is null.
		final String[] uri = new String[3];
		uri[0] = "file";
		uri[1] = file.path;
		uri[2] = null;
		final OS3StorageLocation location = (OS3StorageLocation) file.createdTime;
		
		// A one-element array and a latch carry the answer from the callback thread back to this
		// waiting thread. If await times out after 60 units of BleOperations.timeUnit, result[0]
		// keeps whatever the callback has written so far, false if it has not run.
		final boolean[] result = new boolean[1];
		result[0] = false;
		final CountDownLatch latch = new CountDownLatch(1);
		
		try {
			// The request carries the location's deviceUserId and deviceUserAuthCode, which
			// updateStorageLocation copies from discovery results.
			Os3FileClient client = discoveryManager.getGattCallback();
			client.execute(client.fileService.get(PathBuilder.build(location.getBaseUrl(),
					uri), false, false, location.deviceUserId, location.deviceUserAuthCode, "json"), new ResultCallback(result, latch));
			latch.await(60L, BleOperations.timeUnit);
			return result[0];
		} catch (InterruptedException | OS3Exception e) {
			result[0] = false;
			latch.countDown();
			return result[0];
		}
	}

	/**
	 * Creates file list operation for remote server.
	 */
	@Override
	public final Task createListFilesOperation(
			final ListListener listListener,
			final FileEntry2 folder, final Priority priority, final SortConfig sortConfig) {
		String message;
		timber.log.Timber.Forest.v("OS3ListFilesOperation listFiles operation statred");
		ListFilesJob job = null;
		// Only a null folder returns early; the other failures fall through to return the
		// still-null job.
		if (folder == null) {
			timber.log.Timber.Forest.v("OS3ListFilesOperation listFiles operation folder null");
			listListener.onResult(OperationStatus.PATH_IS_EMPTY);
			return null;
		}
		if (folder.createdTime == null
				|| folder.createdTime.getStorageType() != StorageType.OS3) {
			timber.log.Timber.Forest.v("OS3ListFilesOperation listFiles operation storage not matched");
			listListener.onResult(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
		} else {
			if (folder.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
				timber.log.Timber.Forest.v("OS3ListFilesOperation listFiles operation storage not connected");
				listListener.onResult(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
			} else {
				message = String
						.format("File list of folder: %s options: %s priority: %s delegete: %s",
								folder.name, sortConfig, priority, listListener);
				timber.log.Timber.Forest.i(message);
				job = new ListFilesJob(listListener, folder, priority, sortConfig);
			}
		}
		return job;
	}

	/**
	 * Creates job to move file in remote server.
	 */
	@Override
	public final Task createMoveOperation(MoveListener delegate,
			FileEntry2 from, FileEntry2 to, Priority priority) {
		String message;
		MoveJob job = null;
		// Follows the same rules as createCopyOperation, except that neither entry is
		// null-checked, so both from and to must be non-null.
		if (to.createdTime != null
				&& to.createdTime.getStorageType() == StorageType.OS3
				&& from.createdTime != null
				&& from.createdTime.getStorageType() == StorageType.OS3) {
			if (!from.createdTime.equals(to.createdTime)) {
				delegate.onResult(OperationStatus.STORAGE_LOCATIONS_ARE_NOT_THE_SAME);
			} else {
				if (to.createdTime.getConnectionState() != ConnectionState.CONNECTED
						|| from.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
					delegate.onResult(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
				} else {
					message = String.format(
							"Copying FileItem: %s to FileItem: %s", from.path,
							to.path);
					timber.log.Timber.Forest.i(message);
					job = new MoveJob(delegate, from, to, priority);
				}
			}
		} else {
			delegate.onResult(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
		}
		return job;
	}

	/**
	 * Creates job to read range input storage location.
	 */
	@Override
	public final Task createReadRangeOperation(FileEntry2 src, long offset,
			long length, Priority priority, ReadCallback delegate) {
		// src must be non-null. offset and length are passed to ReadRangeJob without range checks.
		if (src.createdTime == null
				|| src.createdTime.getStorageType() != StorageType.OS3) {
			delegate.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
			return null;
		} else {
			if (src.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
				delegate.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
				return null;
			} else {
				return new ReadRangeJob(src, offset, length, priority, delegate);
			}
		}
	}

	/**
	 * streamGUID is accepted but is not passed to ReadStreamJob. The checks mirror
	 * createGetFileOperation: path, location type, connection, then entry type. A null type and
	 * FOLDER give distinct errors.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final BaseTask createReadStreamOperation(final ReadListener readStreamCallback,
			final FileEntry2 srcFile, final Priority priority, final UUID streamGUID, final ArrayBlockingQueue streamQueue) {
		String message;
		ReadStreamJob job = null;
		if (srcFile == null || srcFile.path == null) {
			readStreamCallback.onError(OperationStatus.PATH_IS_EMPTY);
			return null;
		}
		if (srcFile.createdTime == null
				|| srcFile.createdTime.getStorageType() != StorageType.OS3) {
			readStreamCallback.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
		} else {
			if (srcFile.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
				readStreamCallback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
			} else {
				if (srcFile.type == null) {
					readStreamCallback.onError(OperationStatus.NOT_MATCHED_TYPE);
				} else if (srcFile.type == FileType.FOLDER) {
					readStreamCallback.onError(OperationStatus.FOLDER_CANNOT_BE_READ);
				} else {
					message = String.format("Read, srcFile = %s", srcFile.path);
					timber.log.Timber.Forest.i(message);
					job = new ReadStreamJob(readStreamCallback, srcFile, priority, streamQueue);
				}
			}
		}
		return job;
	}

	/**
	 * Creates job to rename input file in remote server.
	 */
	@Override
	public final Task createRenameOperation(
			final LatchResultListener renameCallback, final FileEntry2 file,
			final Priority priority, final String newName) {
		String message;
		RenameJob job = null;
		// newName is checked first, and an empty string passes. file must be non-null, and only
		// its location is checked here, not its path.
		if (newName == null) {
			renameCallback.onResult(OperationStatus.PATH_IS_EMPTY);
		} else if (file.createdTime != null
				&& file.createdTime.getStorageType() == StorageType.OS3) {
			if (file.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
				renameCallback.onResult(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
			} else {
				message = String.format("Renaming of file: %s to: %s",
						file.path, newName);
				timber.log.Timber.Forest.i(message);
				job = new RenameJob(renameCallback, file, priority, newName);
			}
		} else {
			renameCallback.onResult(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
		}
		return job;
	}

	/**
	 * Start discovery process.
	 */
	@Override
	public final void restartDiscovery(final boolean useJmDnsMode) {
		// discoveryRequested becomes true here, and nothing in this class sets it back to false.
		// Later Wi-Fi transitions therefore take the jmDnsMode branch of WifiConnectionTask.
		String message;
		discoveryRequested = true;
		// jmDnsDiscovery is fetched only while it is null. A null result is logged and kept, so
		// the next call tries to fetch it again.
		if (jmDnsDiscovery == null) {
			Os3DiscoveryManager discovery;
			discovery = discoveryManager.getBondState();
			if (discovery == null) {
				timber.log.Timber.Forest.d("OS3ServiceDiscoveryJmDNS null");
			}
			jmDnsDiscovery = discovery;
		}
		message = "restartDiscovery: rebindProcess = " + useJmDnsMode;
		timber.log.Timber.Forest.d(message);

		// In this mode, stopDiscovery runs first. Then, once Wi-Fi is bound,
		// setDefaultNetworkToWifi(false, true) calls discoveryManager.disconnect. Without JmDNS
		// mode, disconnect is called right away, with no rebinding.
		if (useJmDnsMode) {
			stopDiscovery();
			setDefaultNetworkToWifi(false, true);
		} else {
			discoveryManager.disconnect();
		}

	}

	/**
	 * Stops discovery process.
	 */
	@Override
	public final void stopDiscovery() {
		// close is called only when discoveryEnabled is true; otherwise the call does nothing.
		if (discoveryEnabled) {
			timber.log.Timber.Forest.e("stopDiscovery");
			discoveryManager.close();
		}
	}

	/**
	 * Copies the input {@link FileEntry2} to destination in remote server.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final Task createWriteStreamOperation(final WriteCallback writeStreamCallback,
			final FileEntry2 srcFile, final FileEntry2 descFolder,
			final Priority priority, final UUID streamGUID, final ArrayBlockingQueue streamQueue) {
		String message;
		StreamWriteOperation job = null;
		// descFolder must be non-null. Location checks use only descFolder; srcFile's location is
		// not checked. A folder as srcFile is allowed, and only a null type is rejected.
		if (srcFile == null || srcFile.path == null || descFolder.path == null) {
			writeStreamCallback.onError(OperationStatus.PATH_IS_EMPTY);
			return null;
		}
		if (descFolder.createdTime == null
				|| descFolder.createdTime.getStorageType() != StorageType.OS3) {
			writeStreamCallback.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
		} else {
			if (descFolder.createdTime.getConnectionState() != ConnectionState.CONNECTED) {
				writeStreamCallback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
			} else {
				if (srcFile.type == null) {
					writeStreamCallback.onError(OperationStatus.NOT_MATCHED_TYPE);
				} else {
					message = String.format(
							"Write, srcFile = %s, descFolder = %s",
							srcFile.path, descFolder.path);
					timber.log.Timber.Forest.i(message);
					job = new StreamWriteOperation(writeStreamCallback, srcFile, descFolder, priority, streamGUID, streamQueue);
				}
			}
		}
		return job;
	}

	/**
	 * Result callback when response from remote server received.
	 */
	public static final class ResultCallback implements BleOperations.Callback {

		/**
		 * Latch of result.
		 */
		private final CountDownLatch latch;
		/**
		 * Result of response.
		 */
		private final boolean[] found;

		/**
		 * Creates an instance of result callback.
		 * 
		 * @param found
		 *            - result when remote response received.
		 * @param latch
		 *            - latch of result.
		 */
		public ResultCallback(final boolean[] found, final CountDownLatch latch) {
			this.found = found;
			this.latch = latch;
		}

		/**
		 * Any success response means the file exists. The response must be a VaultFileResponse, or
		 * the cast fails before found is set.
		 */
		@Override
		public void onSuccess(final Object response) {
			VaultFileResponse vaultFileResponse = (VaultFileResponse) response;
			found[0] = true;
			latch.countDown();
		}

		/**
		 * Any failure, including a missing file, reports false.
		 */
		@Override
		public void onFailure(final Throwable error) {
			found[0] = false;
			latch.countDown();
		}
	}
}

/*
 * Gathers storage locations from the providers of a FileRepository and keeps a
 * FileSystemRegistry's path map in step with each location's connection state. Both come from
 * App2.component at construction. attachListeners gives every provider and location the shared
 * stateListener. On each change it adds or removes a FileSystemBridge keyed by the location's
 * serial, then forwards the location to the optional ServiceDiscoveryListener. setDiscoveryActive
 * drives OS3 discovery either over the LAN or by registering one given location directly.
 */
package discovery;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import base.App2;
import app.filesystem.FileStore;
import app.filesystem.FileSystemBridge;
import app.filesystem.FileSystemRegistry;
import app.di.AppComponent;
import app.discovery.Os3DiscoveryManager;
import callbacks.OS3StorageLocation;
import logging.Logger;
import app.os3.OS3StorageProvider;
import repository.FileRepository;
import storage.ConnectionState;
import app.storage.FileSystemCapabilities;
import discovery.ServiceStateListener;
import storage.StorageLocation;
import storage.StorageType;
import storage.VaultSettings;

/**
 * Enumerates the available storage services and forwards their state changes
 * to a registered listener.
 */
public final class ServiceDiscoveryManager {

	public final FileRepository serviceRegistry;
	
	public final FileSystemRegistry cache;

	/**
	 * App2.component must be set before this runs, since both dependencies are read from it here.
	 */
	public ServiceDiscoveryManager() {
		AppComponent di = App2.component;
		serviceRegistry = di.fileRepository.get();
		cache = di.fileSystemRegistry.get();
	}

	/**
	 * Locations from all providers are merged into one new set, so a location that several
	 * providers hold and that compares equal appears once.
	 */
	public HashSet<StorageLocation> getAllServices() {
		HashSet<StorageLocation> allServices = new HashSet<StorageLocation>();
		for (FileSystemCapabilities provider : serviceRegistry.getProviders()) {
			allServices.addAll(provider.storageLocations);
		}
		return allServices;
	}

	public HashSet<StorageLocation> getServicesFor(StorageType model) {
		HashSet<StorageLocation> allServices = new HashSet<StorageLocation>();

		// The caller gets a new set, so adding to or removing from it leaves the provider's own
		// collection unchanged.
		allServices.addAll(serviceRegistry.providerIndex.forType(model).storageLocations);
		return allServices;
	}

	/* getServicesFor under the other names callers use. */

	public HashSet<StorageLocation> getServicesByType(StorageType model) {
		return getServicesFor(model);
	}

	public HashSet<StorageLocation> locationsOf(StorageType model) {
		return getServicesFor(model);
	}

	/**
	 * Providers and locations added after this call do not get the listener from it; call again to
	 * cover them.
	 */
	public void attachListeners() {
		ServiceStateListener stateListener = this.stateListener;
		for (FileSystemCapabilities provider : serviceRegistry.getProviders()) {
			provider.stateListener = stateListener;
			for (StorageLocation s : provider.storageLocations) {
				s.stateListener = stateListener;
			}
		}
	}

	/*
	 * Listener for state update events from storage providers.
	 */
	public final ServiceStateListener stateListener = new ServiceStateListener() {
		@Override
		public void onServiceChanged(StorageLocation location) {

			FileSystemRegistry cache2 = cache;

			// Any state other than CONNECTED counts as disconnected and drops the bridge.
			boolean connected = ConnectionState.CONNECTED.equals(location.getState());
			ConcurrentHashMap<String, FileSystemBridge> fileSystemsByPath2 = cache2.fileSystemsByPath;
			if (connected) {
				FileStore vv = VaultSettings.createFileStore(location);
				FileSystemBridge fsb = new FileSystemBridge(vv);
				// put replaces an earlier bridge for the same serial, so a repeated CONNECTED
				// event builds a fresh one.
				fileSystemsByPath2.put(location.serial, fsb);
			} else {
				fileSystemsByPath2.remove(location.serial);
			}

			// The field is read once, so the null check and the call see the same listener.
			ServiceDiscoveryListener listener2 = ServiceDiscoveryManager.this.listener;
			if (listener2 != null) {
				listener2.onServiceUpdated(location);
			}
		}
	};

	/**
	 * Listener to be notified of state changes of storage services.
	 */
	public ServiceDiscoveryListener listener;

	public void setDiscoveryActive(OS3StorageLocation os3Location, boolean mDiscoverServicesViaLAN) {
		// If the OS3 entry is null or of another provider class, instanceof fails and the method
		// returns without effect.
		FileSystemCapabilities provider = serviceRegistry.providerIndex.forType(StorageType.OS3);
		if (!(provider instanceof OS3StorageProvider)) {
			return;
		}

		OS3StorageProvider provider1 = (OS3StorageProvider) provider;
		if (mDiscoverServicesViaLAN) {
			provider1.discoveryRequested = true;
			// The first LAN request starts discovery with the provider's own listener; later ones
			// only restart it.
			if (!provider1.discoveryEnabled) {
				provider1.discoveryEnabled = true;
				provider1.discoveryManager.startDiscovery(provider1.discoveryListener);
			} else {
				provider1.discoveryManager.restartDiscovery();
			}
			// The JmDNS helper is fetched once and kept; a null result is logged and stored, so
			// the next call fetches again.
			if (provider1.jmDnsDiscovery == null) {
				Os3DiscoveryManager x = provider1.discoveryManager.getJmDnsDiscovery();
				if (x == null) {
					Logger.log.error("OS3ServiceDiscoveryJmDNS null");
				}
				provider1.jmDnsDiscovery = x;
			}
		} else {
			provider1.discoveryRequested = false;
			// os3Location must be non-null on this branch, since its fields are read for logging.
			Logger.log.debug("xxx discoverServicesUsingIP: name = " + os3Location.name + " STATE = " + os3Location.state + " IP = "
					+ os3Location.hostName);
			OS3StorageLocation existingStorageLocation = (OS3StorageLocation) provider1
					.findStorageLocation(os3Location);
			// An unknown location is added; a known one is updated from os3Location.
			if (existingStorageLocation == null) {
				Logger.log.debug("discoverServicesUsingIP: existingStorageLocation = null");
				provider1.addStorageLocation(os3Location);
			} else {
				Logger.log.debug("discoverServicesUsingIP: existingStorageLocation = " + existingStorageLocation);
				provider1.updateStorageLocation(os3Location, existingStorageLocation);
			}
		}
	}

	/**
	 * Hands the listener all current locations, so observers see their connection
	 * state.
	 */
	public void refresh(StorageType type) {
		ServiceDiscoveryListener listener2 = this.listener;
		if (listener2 != null) {
			// The set comes from getAllServices, so it spans every provider.
			listener2.onServicesListed(getAllServices());
		}
	}

	/**
	 * Has every registered provider look for its locations again, so the connected charger and
	 * drives are found afresh; run off the main thread because network providers block.
	 */
	public void resolveService() {
		for (FileSystemCapabilities provider : serviceRegistry.getProviders()) {
			// Each provider is restarted in turn with false.
			provider.restartDiscovery(false);
		}
	}
}

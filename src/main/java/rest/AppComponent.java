/*
 * Holds the app's shared networking and discovery objects in public fields that other code
 * assigns, and hands them out through the BleOperations getters. setRequestCallback builds a new
 * discovery manager around the given listener and the current context, then starts it. disconnect
 * restarts that manager, and close stops it. Both do nothing until setRequestCallback has run.
 */
package rest;

import android.content.Context;

import app.discovery.ServiceDiscoveryListener;
import app.discovery.Os3DiscoveryManager;
import app.os32.Os3FileClient;
import auth.AuthServiceHolder;
import ble.api.BleOperations;
import jobs.retrofit.JobsApiClient;
import com.google.gson.Gson;
import retrofit2.Retrofit;
import api.ApiManager;
import api.DeviceApiClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import logging.Logger;

public final class AppComponent implements BleOperations {

	/**
	 * Must be set before setRequestCallback, which captures it in the manager's weak reference.
	 */
	public Context context;
	public Gson gson;
	public Os3DiscoveryManager discovery;
	public ServiceDiscoveryListener discoveryListener;
	public DeviceApiClient transfer;
	public Retrofit retrofitAlt;
	public Retrofit retrofitDownload;
	public Retrofit retrofit;
	public AuthServiceHolder deviceInfo;
	public JobsApiClient fileStore;
	public ApiManager settings;
	public Os3FileClient fileClient;

	@Override
	public ApiManager getConnectionState() {
		return settings;
	}

	@Override
	public void disconnect() {
		if (discovery != null) {
			Logger.logger.info("Restarting discovery service...");
			// Stop and start run while holding the manager's own lock, so other holders of that
			// lock never see it half-restarted.
			discovery.lock.lock();
			try {
				discovery.stop();
				discovery.start();
			} finally {
				discovery.lock.unlock();
			}

		}
	}

	@Override
	public Os3FileClient getGattCallback() {
		return fileClient;
	}

	@Override
	public void setRequestCallback(ServiceDiscoveryListener requestCallback) {
			discoveryListener = requestCallback;
			// The manager gets a concurrent service map, a new lock and a not-running flag before
			// start is called.
			Os3DiscoveryManager manager = new Os3DiscoveryManager();
			manager.clearServices = new ConcurrentHashMap<>();
			manager.running = false;
			manager.lock = new ReentrantLock();
			manager.callback = discoveryListener;
			// A weak reference lets the manager avoid keeping the context alive.
			manager.contextRef = new WeakReference<>(context);
			discovery = manager;
			discovery.start();
	}

	@Override
	public JobsApiClient getServices() {
		return fileStore;
	}

	@Override
	public AuthServiceHolder getDeviceInfo() {
		return deviceInfo;
	}

	@Override
	public Os3DiscoveryManager getBondState() {
		return discovery;
	}

	@Override
	public DeviceApiClient getReadQueue() {
		return transfer;
	}

	@Override
	public void close() {
		if (discovery != null) {
			discovery.stop();
		}
	}
}

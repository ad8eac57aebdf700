/*
 * Runs mDNS discovery of "_wd-2go._tcp.local." services over Wi-Fi and keeps a cache of resolved
 * devices keyed by IP address. start() acquires a Wi-Fi multicast lock, creates a JmDNS instance
 * bound to the local address and registers the inner listener. stop() unregisters the listener,
 * cancels the timers, closes JmDNS and releases the lock. Both methods run under the shared
 * ReentrantLock and check the running flag, so a repeated start or stop returns early. The
 * listener adds a cache entry for each resolved service that has a serial number, evicts entries
 * whose address is no longer listed, and reports each change to the callback.
 */
package app.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

import network.ConnectivityHelper;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import javax.jmdns.impl.JmDNSImpl;

import logging.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import storage.ConnectionState;

public final class Os3DiscoveryManager {
    public WeakReference<Context> contextRef;
    /**
     * Serializes start() and stop(); the listener methods do not take it, and onAllServicesLost
     * synchronizes on the manager instead.
     */
    public ReentrantLock lock;
    public JmDNSImpl mdnsService;
    public WifiManager.MulticastLock multicastLock;
    /**
     * Becomes true only at the end of a start() that gets that far, and false only at the end of
     * stop().
     */
    public boolean running;
    public ServiceDiscoveryListener callback;
    public ServiceListenerImpl listener;
    /**
     * Maps each device's InetAddress, the key serviceResolved stores, to its Os3ServiceInfo; the
     * map is untyped, so values are cast back on every read.
     */
    public ConcurrentHashMap  clearServices;

    @SuppressLint("MissingPermission")
    public final void start() {
        lock.lock();
        try {
            Logger.instance.info("Starting OS3 service discovery.." );
            if (running) {
                Logger.instance.info("OS3 service discovery already in running state..");
                return;
            }
            if (!ConnectivityHelper.isWifiConnected(contextRef.get())) {
                Logger.instance.info("Failed to start OS3 service discovery: WiFi is not connected");
                // Start-up is only aborted when a callback is registered
                if (callback != null) {
                    callback.onDiscoveryEvent(DiscoveryEvent.DISCOVERY_START_FAILED);
                    return;
                }
            }
            // The multicast lock comes from the application context's WifiManager; because it is
            // reference counted, each acquire needs its own release.
            WifiManager wm = (WifiManager)(contextRef.get().getApplicationContext()).getSystemService(Context.WIFI_SERVICE);
            multicastLock = wm.createMulticastLock(Os3DiscoveryManager.class.getName());
            multicastLock.setReferenceCounted(true);
            try {
                if (!multicastLock.isHeld()) {
                    multicastLock.acquire();
                }
            }
            catch(UnsupportedOperationException e) {
                // A failed acquire is only logged, and discovery start-up carries on without the
                // lock.
                Logger.instance.logException(e);
            }
            try {
                // JmDNS is bound to the local Wi-Fi address that ConnectivityHelper returns, and
                // the instance name argument is null.
                mdnsService = new JmDNSImpl(ConnectivityHelper.getLocalAddress(contextRef.get()), null);
                listener = new ServiceListenerImpl();
                // The same service type string must be used when the listener is removed in stop()
                // and when the list is queried in serviceRemoved.
                mdnsService.addServiceListener("_wd-2go._tcp.local.", listener);
            } catch (IOException e) {
                Logger.instance.info("Failed to start OS3 service discovery: " + e.getMessage());
                if (callback != null) {
                    // When a callback is registered, the lock taken above is released before the
                    // failure is reported, so a failed start holds no lock and leaves running
                    // false.
                    if (multicastLock.isHeld()) {
                        multicastLock.release();
                    }
                    multicastLock = null;
                    callback.onDiscoveryEvent(DiscoveryEvent.DISCOVERY_START_FAILED);
                    return;
                }
            }
            Logger.instance.info("OS3 service discovery started" );
            if (callback != null)
                callback.onDiscoveryEvent(DiscoveryEvent.DISCOVERY_STARTED);
            // The STARTED event is delivered before running is set, so the callback still sees
            // running as false.
            running = true;
        } finally {
            lock.unlock();
        }
    }

    @SuppressLint("MissingPermission")
    public final void stop() {
        lock.lock();
        try {
            if (!running) {
                Logger.instance.info("OS3 service discovery already stopped..");
                return;
            }
            if (mdnsService != null) {
                if (listener != null) {
                    mdnsService.removeServiceListener("_wd-2go._tcp.local.", listener);
                    listener = null;
                }

                // The timers are cancelled before close(). Any exception from close() is printed
                // and swallowed, so the lock release and the STOPPED event still happen.
                mdnsService.cancelStateTimer();
                mdnsService.cancelTimer();
                try {
                    mdnsService.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                mdnsService = null;
            }
            if (multicastLock != null) {
                if (multicastLock.isHeld()) {
                    multicastLock.release();
                    multicastLock = null;
                }
            }
            Logger.instance.info("OS3 service discovery stopped");
            if (callback != null)
                callback.onDiscoveryEvent(DiscoveryEvent.DISCOVERY_STOPPED);
            running = false;
        } finally {
            lock.unlock();
        }
    }

    public final class ServiceListenerImpl implements ServiceListener{
        @Override
        public final void serviceRemoved(ServiceEvent event) {
            Logger.instance.info("serviceRemoved: " + event.getInfo());
            // Removal is handled from the services still reported. Every cached entry whose
            // address matches no listed service's address is reported lost and evicted. The
            // event's own service is not looked up.
            ServiceInfo[] services = mdnsService.list("_wd-2go._tcp.local.");
            Logger.instance.info("serviceRemoved available services: " + Arrays.toString(services));
            Logger.instance.info("serviceRemoved cache before: " + clearServices);

            // A null or empty list means no service of this type remains, so every cached entry is
            // reported lost through onAllServicesLost.
            if (services != null && services.length > 0) {
                Set<Object> present = new HashSet<>();
                for (ServiceInfo si : services) {
                    present.addAll(Arrays.asList(si.getInetAddresses()));
                }
                for (Object key : clearServices.keySet()) {
                    if (present.contains(key)) {
                        continue;
                    }
                    Os3ServiceInfo osi = (Os3ServiceInfo) clearServices.get(key);

                    // Skips a key whose entry disappeared after the key set was read, for example
                    // after a concurrent clear.
                    if (osi != null) {
                        if (callback != null) {
                            callback.onServiceLost(osi.toDeviceRecord(ConnectionState.UNDISCOVERED));
                        }
                        clearServices.remove(key);
                    }
                }
            }
            else
                onAllServicesLost();
            Logger.instance.info("serviceRemoved cache after: " + clearServices);
        }

        @Override
        public final void serviceAdded(ServiceEvent event) {
            // Nothing is cached here; entries are created in serviceResolved once the address and
            // properties are known.
            Logger.instance.info("serviceAdded: Waiting for resolve..." );
        }

        @Override
        public final void serviceResolved(ServiceEvent event) {
            Logger.instance.info("serviceResolved: " + event.getInfo() );
            ServiceInfo resolvedInfo = event.getInfo();
            // A resolution with no address is dropped, because the address is the cache key.
            if (resolvedInfo.getInetAddresses().length <= 0) {
                Logger.instance.warn("InetAddressResolved was not resolved. Ignore adding.." + event.getInfo());
                return;
            }

            String type = event.getType();
            String name = event.getName();
            ServiceInfo serviceInfo = event.getInfo();
            Os3ServiceInfo osi = new Os3ServiceInfo();
            // The event's type is stored as serviceName and its name as hostName, and only the
            // first resolved address is kept.
            osi.serviceName = type;
            osi.hostName = name;
            osi.address = serviceInfo.getInetAddresses()[0];
            osi.port = serviceInfo.getPort();
            // The serial number, model number and model name come from the service's text
            // properties; an entry without a serial number is discarded before it reaches the
            // cache.
            osi.serialNumber = serviceInfo.getPropertyString("serialNumber");
            osi.modelNumber = serviceInfo.getPropertyString("modelNumber");
            osi.modelName = serviceInfo.getPropertyString("modelName");

            if(osi.serialNumber == null || osi.serialNumber.isEmpty() ){
                Logger.instance.warn("serviceResolved SerialNumber empty");
                return;
            }

            // Because entries are keyed by address, a repeat resolution from the same address
            // replaces the old entry and still triggers another DISCOVERED report.
            clearServices.put(osi.address, osi);

            if (callback != null) {
                callback.onServiceFound(osi.toDeviceRecord(ConnectionState.DISCOVERED));
            }
            Logger.instance.info("serviceResolved cache: " + clearServices );
        }
    }

    /**
     * Every cached entry is reported UNDISCOVERED first, and then the whole map is cleared in one
     * step.
     */
    public final synchronized void onAllServicesLost() {
        for (Object key : clearServices.keySet()) {
            Os3ServiceInfo osi = (Os3ServiceInfo) clearServices.get(key);
            if (callback != null) {
                callback.onServiceLost(osi.toDeviceRecord(ConnectionState.UNDISCOVERED));
            }
        }
        clearServices.clear();
        Logger.instance.info("onAllServicesLost: cache was cleared");
    }

    /** Reports every cached charger lost and empties the cache, as when Wi-Fi goes away. */
    public final void clearServices() {
        onAllServicesLost();
    }
}

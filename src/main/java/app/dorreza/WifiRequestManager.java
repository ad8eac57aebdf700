/*
 * A Nordic BleManager subclass held as a process-wide singleton. Callers queue reads and chunked
 * writes by UUID. startNext moves one request into pendingRequest, arms a 30-second timeout on the
 * main-looper handler and enqueues the matching library requests. A request ends through
 * completeRequest (a finished unanswered write, exhausted retries, or an outside call) or through
 * its own timeout run, and each end calls startNext. The queue and pendingRequest are guarded by
 * this object's monitor, and disconnecting, whether called or reported, clears both.
 */
package app.dorreza;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.device.Actions;
import bh.BleResponseHandler;
import logging.Logger;
import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.observer.BondingObserver;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

/**
 * The charger's GATT client. Requests to its characteristics go through a queue and run one at a
 * time: the running one stays in pendingRequest until the reply for its characteristic arrives
 * (a handler calls completeRequest), it fails, or it times out; then the next one starts. A write
 * to a characteristic that never answers completes once its last chunk is written. A failed request
 * is tried again retries times, retryDelay ms apart. Connection events go to callbacks, replies and
 * request events to listener; DorrezaBleManager sets both.
 */
public final class WifiRequestManager extends BleManager {

    /**
     * A READ request carries no chunks; a WRITE request carries its chunk list.
     */
    public enum RequestType { READ, WRITE }

    /** A request left unanswered this long ends with onDorrezaBleTimeout. */
    public static final long REQUEST_TIMEOUT_MS = 30000;

    /** Characteristics whose written requests are answered by a notification on the same one. */
    private static final UUID[] ANSWERED_WRITES = {Actions.CHARACTERISTIC_CONFIG, Actions.CHARACTERISTIC_GET_STATUS,
            Actions.CHARACTERISTIC_SET_COUNTRY_CODE};

    /** Characteristics the charger notifies on; each gets its reply handler once the link is ready. */
    private static final UUID[] NOTIFYING = {Actions.CHARACTERISTIC_CONFIG, Actions.CHARACTERISTIC_GET_STATUS,
            Actions.CHARACTERISTIC_SET_COUNTRY_CODE, Actions.WIFI_STATUS_UUID};

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    public static WifiRequestManager instance;

    /** Connection and bonding events (this manager's own field, not the library's). */
    public BleEventListener callbacks;
    /** Replies to requests and request events. */
    public BleEventListener listener;
    /**
     * Its isConnected field is set true on connect and false on disconnect by ConnectionEvents.
     */
    public final BleConnection bleConnection = new BleConnection();
    /**
     * The running request, or null when idle; at most one exists, since startNext only fills it
     * when it is null.
     */
    public PendingRequest pendingRequest;
    /**
     * FIFO of waiting requests; retries go to the head with addFirst, everything else to the tail.
     */
    public final LinkedList<PendingRequest> requestQueue = new LinkedList<>();
    /** The characteristic of the request that ran last. */
    public BluetoothGattCharacteristic characteristic;
    /**
     * Cached when services are discovered and cleared when they are invalidated; null if the
     * charger lacks them.
     */
    public BluetoothGattCharacteristic statusCharacteristic;
    public BluetoothGattCharacteristic configCharacteristic;
    /**
     * Maps each UUID to its characteristic in the charger's service and is rebuilt on each
     * discovery; a UUID missing here resolves to null in startNext.
     */
    public final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    /**
     * Posts both the request timeouts and the delayed restarts after failed attempts, on the main
     * thread.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in getGattCallback; the field has no initialiser, so the value set during the
     * superclass constructor is not overwritten afterwards.
     */
    public Task task;

    public WifiRequestManager(Context context) {
        super(context);
        setConnectionObserver(new ConnectionEvents());
        setBondingObserver(new BondingEvents());
    }

    /**
     * synchronized so that two concurrent first calls cannot create two managers; later calls
     * ignore their argument.
     */
    public static synchronized WifiRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiRequestManager(context.getApplicationContext());
        }
        return instance;
    }

    public static WifiRequestManager from(Context context) {
        return getInstance(context);
    }

    /** Whether the link is up; kept by the connection events. */
    public static final class BleConnection {
        /**
         * volatile, so a write by the connection events is seen by readers on any thread.
         */
        public volatile boolean isConnected;
    }

    /** One queued request: a read, or a write of one or more chunks, to one characteristic. */
    public final class PendingRequest implements Runnable {
        public final RequestType type;
        public final UUID uuid;
        public final List<byte[]> chunks;
        public final int retries;
        public final int retryDelay;
        /**
         * Set by cancel(); a cancelled request no longer matches in matchesCharacteristic, and its
         * timeout run returns early.
         */
        public boolean cancelled;

        public PendingRequest(RequestType type, UUID uuid, List<byte[]> chunks, int retries, int retryDelay) {
            this.type = type;
            this.uuid = uuid;
            this.chunks = chunks;
            this.retries = retries;
            this.retryDelay = retryDelay;
        }

        /** Stops waiting: a late reply no longer completes it and no timeout fires for it. */
        public void cancel() {
            cancelled = true;
            // The request object itself is what was posted as the timeout, so removing it drops
            // that timeout.
            timeoutHandler.removeCallbacks(this);
        }

        /** Timeout: the reply did not come in time. */
        @Override
        public void run() {
            synchronized (WifiRequestManager.this) {
                // A request that was already completed, replaced or cancelled must not clear a
                // newer pendingRequest.
                if (pendingRequest != this || cancelled) {
                    return;
                }
                pendingRequest = null;
            }
            Logger.tree.log("request timed out for Characteristic = " + uuid);
            // Nothing listens while no charger link was ever opened (DorrezaBleManager sets it).
            if (listener != null) {
                listener.onDorrezaBleTimeout();
            }
            // Called outside the lock, so the next request starts even though this one got no
            // reply.
            startNext();
        }
    }

    /** The GATT side: finds the charger's characteristics and builds the reply handlers. */
    public final class Task extends BleManagerGattCallback {
        public final WifiRequestManager owner = WifiRequestManager.this;

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // Returning false makes the library fail the connection with REASON_NOT_SUPPORTED,
            // which onDeviceFailedToConnect handles.
            BluetoothGattService service = gatt.getService(Actions.SERVICE);
            if (service == null) {
                return false;
            }
            // Cleared first, so characteristics from an earlier connection do not linger in the
            // map.
            characteristics.clear();
            for (BluetoothGattCharacteristic gattCharacteristic : service.getCharacteristics()) {
                characteristics.put(gattCharacteristic.getUuid(), gattCharacteristic);
            }
            statusCharacteristic = characteristics.get(Actions.CHARACTERISTIC_GET_STATUS);
            configCharacteristic = characteristics.get(Actions.CHARACTERISTIC_CONFIG);
            return true;
        }

        @Override
        protected void initialize() {
            // callbacks is told before notifications are set up; the enable requests are only
            // enqueued here and run afterwards.
            callbacks.onServicesDiscovered(getBluetoothDevice(), false);
            for (UUID uuid : NOTIFYING) {
                BluetoothGattCharacteristic notifying = characteristics.get(uuid);
                // Characteristics the charger does not expose are skipped, so no handler is
                // registered for them.
                if (notifying != null) {
                    setNotificationCallback(notifying).with(notificationHandler(uuid));
                    enableNotifications(notifying).enqueue();
                }
            }
        }

        @Override
        protected void onServicesInvalidated() {
            // All cached characteristics are dropped, so nothing from a lost service is reused
            // before the next discovery.
            characteristics.clear();
            statusCharacteristic = null;
            configCharacteristic = null;
            characteristic = null;
        }

        /** The handler for a read reply of the given characteristic, or null when none reads it. */
        public BleResponseHandler readHandler(UUID uuid) {
            // Dispatch is by exact UUID; the int argument tells apart instances of the same
            // handler class, and a UUID not listed gets null.
            if (uuid.equals(Actions.CHARACTERISTIC_GET_FOD_THRESHOLD_STATUS)) {
                return new CharacteristicCallback(this, 0);
            } else if (uuid.equals(Actions.CHARACTERISTIC_GET_SERIAL_NUMBER)) {
                return new CharacteristicCallback(this, 1);
            } else if (uuid.equals(Actions.CHARACTERISTIC_GET_ALL_HOME_NETWORKS)) {
                return new CharacteristicReader(this, 0);
            } else if (uuid.equals(Actions.CHARACTERISTIC_GET_FIRMWARE_VERSION)) {
                return new CharacteristicReader(this, 1);
            } else if (uuid.equals(Actions.CHARACTERISTIC_WIFI_GET_SOC_STATUS)) {
                return new DataCallback(0, this);
            } else if (uuid.equals(Actions.CHARACTERISTIC_DORREZA_NETWORK_MODE)) {
                return new DataCallback(1, this);
            } else if (uuid.equals(Actions.CHARACTERISTIC_GET_SSID)) {
                return new ReadCallback(this, 0);
            } else if (uuid.equals(Actions.CHARACTERISTIC_GET_IP_ADDRESS)) {
                return new ReadCallback(this, 1);
            } else if (uuid.equals(Actions.CHARACTERISTIC_GET_STATUS)) {
                return new ResponseCallback(1, this);
            } else if (uuid.equals(Actions.CHARACTERISTIC_GET_MAJOR_ID_MINOR_ID)) {
                return new StatusCallback(1, this);
            }
            return null;
        }
    }

    /** Called by the library's constructor, before this class's field initialisers run. */
    @Override
    protected BleManagerGattCallback getGattCallback() {
        task = new Task();
        return task;
    }

    /** The handler for notifications of the given characteristic. */
    private BleResponseHandler notificationHandler(UUID uuid) {
        // Config, status and country-code notifications get handler classes; any other UUID, which
        // in NOTIFYING can only be WIFI_STATUS_UUID, gets the lambda below.
        if (uuid.equals(Actions.CHARACTERISTIC_CONFIG)) {
            return new StatusCallback(0, this);
        } else if (uuid.equals(Actions.CHARACTERISTIC_GET_STATUS)) {
            return new ResponseCallback(0, this);
        } else if (uuid.equals(Actions.CHARACTERISTIC_SET_COUNTRY_CODE)) {
            return new DataCallback(2, this);
        }
        // Wi-Fi status: one byte, 1 when the charger's Wi-Fi is on.
        return (device, response) -> {
            Integer isOn = response.asInteger();
            // A null integer is skipped; 1 is reported as on and any other value as off, so 0 or 2
            // both give false.
            if (isOn != null) {
                listener.onWiFiStatusChanged(device, isOn == 1);
            }
        };
    }

    // ---- the queue ----

    public synchronized boolean matchesCharacteristic(UUID uuid) {
        // cancelled is tested so that a reply arriving after cancel cannot complete the request.
        return pendingRequest != null && !pendingRequest.cancelled && pendingRequest.uuid.equals(uuid);
    }

    /** Ends the pending request if it is the one for uuid, and starts the next one. */
    public void completeRequest(UUID uuid) {
        synchronized (this) {
            if (!matchesCharacteristic(uuid)) {
                return;
            }
            // The timeout is removed under the lock, so it cannot act on a request already ended
            // here.
            timeoutHandler.removeCallbacks(pendingRequest);
            pendingRequest = null;
        }
        // startNext takes the lock again itself; it runs after this block, so library requests are
        // enqueued without holding the monitor.
        startNext();
    }

    private void queue(RequestType type, UUID uuid, List<byte[]> chunks, int retries, int retryDelay) {
        synchronized (this) {
            requestQueue.add(new PendingRequest(type, uuid, chunks, retries, retryDelay));
            // While a request is running the new one waits, and the running one's end calls
            // startNext.
            if (pendingRequest != null) {
                return;
            }
        }
        startNext();
    }

    private void startNext() {
        PendingRequest next;
        synchronized (this) {
            // Keeps requests one at a time: nothing starts while a request runs or when the queue
            // is empty.
            if (pendingRequest != null || requestQueue.isEmpty()) {
                return;
            }
            next = requestQueue.poll();
            pendingRequest = next;
        }
        // Records the last-run characteristic; a UUID that was not discovered gives null here.
        characteristic = characteristics.get(next.uuid);
        // The timeout is armed before the library request is enqueued, so a started request that
        // is not cancelled ends within 30 seconds even if the library never calls back.
        timeoutHandler.postDelayed(next, REQUEST_TIMEOUT_MS);
        if (next.type == RequestType.READ) {
            // The read's data goes to the Task handler for this UUID; nothing in this method
            // completes a successful read, so it ends through completeRequest, failure handling or
            // the timeout.
            ReadRequest read = readCharacteristic(characteristic).with(task.readHandler(next.uuid));
            read.fail((device, status) -> onRequestFailed(next, device, status));
            read.enqueue();
            return;
        }
        // Each chunk becomes its own WriteRequest, enqueued in order. All chunks share the failure
        // handler, but only the last gets done, so a three-chunk write calls onWritten once, after
        // chunk 3.
        for (int i = 0; i < next.chunks.size(); i++) {
            WriteRequest write = writeCharacteristic(characteristic, next.chunks.get(i), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            write.fail((device, status) -> onRequestFailed(next, device, status));
            if (i == next.chunks.size() - 1) {
                write.done(device -> onWritten(next, device));
            }
            write.enqueue();
        }
    }

    private void onRequestFailed(PendingRequest request, BluetoothDevice device, int status) {
        // Ignores failures of a request no longer running: after one chunk fails, later chunk
        // failures find pendingRequest null or a different object.
        if (pendingRequest != request) {
            return;
        }
        // Told while the request is still pending, so the listener can see which one failed.
        listener.onError(device, "request failed for Characteristic = " + request.uuid, status);
        // A new PendingRequest with retries - 1 takes the old one's place, so retries 2 means at
        // most three attempts, and the old object's late callbacks are ignored.
        if (request.retries > 0) {
            // Runs again first in line, retryDelay ms later, with one retry less.
            synchronized (this) {
                timeoutHandler.removeCallbacks(request);
                pendingRequest = null;
                requestQueue.addFirst(new PendingRequest(request.type, request.uuid, request.chunks, request.retries - 1, request.retryDelay));
            }
            // startNext is posted after retryDelay. If queue() runs in the meantime, it starts the
            // queue head, which is this retry, at once, and the delayed call then returns while a
            // request is running.
            timeoutHandler.postDelayed(this::startNext, request.retryDelay);
            return;
        }
        // With no retries left the request ends as a reply would end it, and the queue moves on.
        completeRequest(request.uuid);
    }

    /** The last chunk of a write is on the charger: report it, and end it unless a reply follows. */
    private void onWritten(PendingRequest request, BluetoothDevice device) {
        if (pendingRequest != request) {
            return;
        }
        // The …Sent callbacks fire for every finished write to these UUIDs, whether a reply
        // follows or not.
        UUID uuid = request.uuid;
        if (uuid.equals(Actions.CHARACTERISTIC_SET_COUNTRY_CODE)) {
            listener.onSetCountryCodeRequestSent(device);
        } else if (uuid.equals(Actions.CHARACTERISTIC_CONFIG)) {
            listener.onSetHomeNWRequestSent(device);
        } else if (uuid.equals(Actions.CHARACTERISTIC_GET_STATUS)) {
            listener.onSetDirectLinkRequestSent(device);
        } else if (uuid.equals(Actions.CHARACTERISTIC_GET_FOD_THRESHOLD_STATUS)) {
            listener.onSetFodRequestSent(device);
        } else if (uuid.equals(Actions.LED_IDENTIFY)) {
            listener.onLedFlashRequestSent();
        } else if (uuid.equals(Actions.CHARACTERISTIC_GET_IP_ADDRESS)) {
            listener.onIpAddressRequestSent();
        } else if (uuid.equals(Actions.CHARACTERISTIC_GET_FIRMWARE_VERSION)) {
            listener.onFirmwareVersionRequestSent();
        }
        // Writes in ANSWERED_WRITES stay pending until completeRequest is called for their UUID or
        // the timeout ends them; every other write ends here.
        for (UUID answered : ANSWERED_WRITES) {
            if (answered.equals(uuid)) {
                return;
            }
        }
        completeRequest(uuid);
    }

    // ---- requests, under the names callers use ----

    public void readCharacteristic(UUID uuid, int retries, int retryDelay) {
        queue(RequestType.READ, uuid, null, retries, retryDelay);
    }

    public void read(UUID uuid, int retries, int retryDelay) {
        readCharacteristic(uuid, retries, retryDelay);
    }

    /** A command without payload: the charger answers a read of its characteristic. */
    public void send(UUID uuid, int retries, int retryDelay) {
        readCharacteristic(uuid, retries, retryDelay);
    }

    public void sendCommand(UUID uuid, int retries, int retryDelay) {
        readCharacteristic(uuid, retries, retryDelay);
    }

    /** Writes the chunks in order, as one request. */
    public void writeChunks(UUID uuid, List<byte[]> chunks, int retries, int retryDelay) {
        // The chunk list is copied, so a caller changing its list afterwards does not change what
        // is written; the byte arrays themselves are shared.
        queue(RequestType.WRITE, uuid, new ArrayList<>(chunks), retries, retryDelay);
    }

    public void sendWithPayload(UUID uuid, List<byte[]> chunks, int retries, int retryDelay) {
        writeChunks(uuid, chunks, retries, retryDelay);
    }

    public void sendCommands(UUID uuid, List<byte[]> chunks, int retries, int retryDelay) {
        writeChunks(uuid, chunks, retries, retryDelay);
    }

    public void sendRequest(UUID uuid, List<byte[]> chunks, int retries, int retryDelay) {
        writeChunks(uuid, chunks, retries, retryDelay);
    }

    /** Drops every queued request and disconnects; force also drops what the library still has queued. */
    public void disconnect(boolean force) {
        synchronized (this) {
            // Clearing and cancelling under the lock means no queued request starts and the
            // pending one's timeout never reports.
            requestQueue.clear();
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
        }
        if (force) {
            // cancelQueue acts on the library's own queue of GATT operations, which may still hold
            // enqueued chunks of the cancelled request.
            cancelQueue();
        }
        disconnect().enqueue();
    }

    /** A failed firmware-over-the-air step: logged for the support log. */
    public void reportFailureForFOTA(BluetoothDevice device, String reason) {
        Logger.tree.log("FOTA failure: device = " + device + reason);
    }

    // ---- connection events ----

    private final class ConnectionEvents implements ConnectionObserver {
        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            callbacks.onDeviceConnecting(device);
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            bleConnection.isConnected = true;
            callbacks.onDeviceConnected(device);
        }

        @Override
        public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
            if (reason == REASON_NOT_SUPPORTED) {
                callbacks.onDeviceNotSupported(device);
            } else {
                callbacks.onError(device, "failed to connect", reason);
            }
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            callbacks.onDeviceReady(device);
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {
            callbacks.onDeviceDisconnecting(device);
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device, int reason) {
            bleConnection.isConnected = false;
            // The same cleanup as disconnect(boolean), so a dropped link leaves no request to time
            // out or start.
            synchronized (WifiRequestManager.this) {
                requestQueue.clear();
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                }
            }
            if (reason == REASON_LINK_LOSS) {
                callbacks.onLinklossOccur(device);
            } else {
                callbacks.onDeviceDisconnected(device);
            }
        }
    }

    private final class BondingEvents implements BondingObserver {
        @Override
        public void onBondingRequired(BluetoothDevice device) {
            callbacks.onBondingRequired(device);
        }

        @Override
        public void onBonded(BluetoothDevice device) {
            callbacks.onBonded(device);
        }

        @Override
        public void onBondingFailed(BluetoothDevice device) {
            callbacks.onBondingFailed(device);
        }
    }
}

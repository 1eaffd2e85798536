/*
 * A single shared instance keeps all Bluetooth state for every page: the opened flag, the found
 * devices, one BluetoothGatt per device address, and the callbacks waiting for an answer. open
 * must succeed first; until then, or once the adapter is off, checkOpened turns later calls away.
 * Asynchronous calls park their ResultCallback in a pending map keyed by device address (or by
 * address and characteristic), then start the Android call. The shared gattCallback answers and
 * removes the entry, or it is removed at once when Android refuses to start. Byte values cross to
 * pages as lowercase hex text.
 */
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.ResultCallback;

/**
 * The Bluetooth low energy work behind the "bluetooth.*" JS API, on Android's Bluetooth API: the
 * adapter (opened by a page before anything else), the discovery of devices, GATT connections by
 * device id (the device address), their services and characteristics, reads, writes and
 * notifications. Errors carry the codes pages know: 10000 not opened, 10001 adapter not
 * available, 10002 no such device, 10003 connection failed, 10004 no such service, 10005 no such
 * characteristic, 10006 not connected, 10007 property not supported, 10008 system error.
 * Events go to the listeners pages register (state, device found, connection, value change).
 */
@SuppressLint("MissingPermission")
public final class BleManager {
    public static final int NOT_INIT = 10000;
    public static final int NOT_AVAILABLE = 10001;
    public static final int NO_DEVICE = 10002;
    public static final int CONNECTION_FAIL = 10003;
    public static final int NO_SERVICE = 10004;
    public static final int NO_CHARACTERISTIC = 10005;
    public static final int NO_CONNECTION = 10006;
    public static final int PROPERTY_NOT_SUPPORT = 10007;
    public static final int SYSTEM_ERROR = 10008;
    /**
     * The standard Client Characteristic Configuration descriptor; setNotify writes its enable or
     * disable value so that the peripheral itself starts or stops sending.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** A page's registration for one kind of event; each event calls it again. */
    public interface Listener {
        void onEvent(JSONObject event);
    }

    private static final BleManager INSTANCE = new BleManager();

    /**
     * The application context from open, so the singleton holds no activity; null until the first
     * open.
     */
    private Context context;
    private BluetoothAdapter adapter;
    /**
     * True from a successful open until close. It also records that the state receiver is
     * registered, so close unregisters it only once.
     */
    private boolean opened;
    private boolean discovering;
    /**
     * Keyed by address; a device seen again replaces its entry with the newer RSSI but keeps its
     * first-seen place in the order.
     */
    private final Map<String, JSONObject> foundDevices = new LinkedHashMap<>();
    /**
     * Synchronized because gattCallback changes it as well as the callers. An entry is put when a
     * connect starts, before the link is up.
     */
    private final Map<String, BluetoothGatt> connections = Collections.synchronizedMap(new HashMap<String, BluetoothGatt>());
    /**
     * At most one waiting connect per address, answered and removed by onConnectionStateChange.
     */
    private final Map<String, ResultCallback> pendingConnects = Collections.synchronizedMap(new HashMap<String, ResultCallback>());
    private final Map<String, ResultCallback> pendingServices = new HashMap<>();
    /**
     * Reads and writes are keyed "address/characteristic uuid" by key(); services are keyed by
     * address alone.
     */
    private final Map<String, ResultCallback> pendingReads = new HashMap<>();
    private final Map<String, ResultCallback> pendingWrites = new HashMap<>();

    /**
     * Copy-on-write lists, so a page can register while an event is being sent without disturbing
     * the loop.
     */
    final List<Listener> stateListeners = new CopyOnWriteArrayList<>();
    final List<Listener> deviceFoundListeners = new CopyOnWriteArrayList<>();
    final List<Listener> connectionListeners = new CopyOnWriteArrayList<>();
    final List<Listener> valueListeners = new CopyOnWriteArrayList<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void addStateListener(Listener listener) {
        stateListeners.add(listener);
    }

    public void addDeviceFoundListener(Listener listener) {
        deviceFoundListeners.add(listener);
    }

    public void addConnectionListener(Listener listener) {
        connectionListeners.add(listener);
    }

    public void addValueListener(Listener listener) {
        valueListeners.add(listener);
    }

    /**
     * Every adapter state broadcast, such as the user turning Bluetooth off, re-sends the current
     * state to the state listeners.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyState();
        }
    };

    public void open(Context context, ResultCallback callback) {
        // The adapter is looked up again on each open, so opening works after the user turns
        // Bluetooth on.
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        // A missing or switched-off adapter gives 10001, and nothing is registered or marked
        // opened.
        if (adapter == null || !adapter.isEnabled()) {
            callback.onError(NOT_AVAILABLE, "bluetooth adapter not available");
            return;
        }
        // A second open only answers success; registering the receiver twice would double each
        // state event.
        if (!opened) {
            opened = true;
            this.context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        callback.onSuccess(new JSONObject());
    }

    public void close(ResultCallback callback) {
        // Closing when not opened still answers success.
        if (opened) {
            stopDiscovery();
            // Iterating a synchronized map needs its lock held by hand. The lock also keeps
            // gattCallback from changing the map midway.
            synchronized (connections) {
                for (BluetoothGatt gatt : connections.values()) {
                    gatt.close();
                }
                connections.clear();
            }
            foundDevices.clear();
            context.unregisterReceiver(stateReceiver);
            opened = false;
        }
        callback.onSuccess(new JSONObject());
    }

    private boolean checkOpened(ResultCallback callback) {
        // Not-opened is checked before the adapter state, so a page that never called open gets
        // 10000 even with Bluetooth off.
        if (!opened) {
            callback.onError(NOT_INIT, "bluetooth adapter not opened");
            return false;
        }
        // Bluetooth switched off after open gives 10001.
        if (!adapter.isEnabled()) {
            callback.onError(NOT_AVAILABLE, "bluetooth adapter not available");
            return false;
        }
        return true;
    }

    /**
     * available reads the adapter right now; discovering is this class's own flag, set and cleared
     * by the discovery methods.
     */
    private JSONObject state() throws JSONException {
        return new JSONObject()
                .put("available", adapter != null && adapter.isEnabled())
                .put("discovering", discovering);
    }

    public void getState(ResultCallback callback) {
        if (!checkOpened(callback)) {
            return;
        }
        try {
            callback.onSuccess(state());
        } catch (JSONException e) {
            callback.onError(SYSTEM_ERROR, e.getMessage());
        }
    }

    private void notifyState() {
        try {
            JSONObject state = state();
            for (Listener listener : stateListeners) {
                listener.onEvent(state);
            }
        } catch (JSONException ignored) {
            // a state of two booleans always builds
        }
    }

    /**
     * Each scan result, including a repeat of a known device, goes on to onDeviceFound, so pages
     * get an event for every result the scanner reports.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceFound(result.getDevice(), result.getRssi());
        }
    };

    /**
     * Each event carries one device in a one-element devices array; a device with no name is sent
     * with an empty name.
     */
    private void onDeviceFound(BluetoothDevice device, int rssi) {
        try {
            JSONObject item = new JSONObject()
                    .put("deviceId", device.getAddress())
                    .put("name", device.getName() == null ? "" : device.getName())
                    .put("RSSI", rssi);
            foundDevices.put(device.getAddress(), item);
            JSONObject event = new JSONObject().put("devices", new JSONArray().put(item));
            for (Listener listener : deviceFoundListeners) {
                listener.onEvent(event);
            }
        } catch (JSONException ignored) {
            // built from plain values
        }
    }

    public void startDiscovery(ResultCallback callback) {
        if (!checkOpened(callback)) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // The system gives no scanner when Bluetooth is off, and this is answered as 10001.
        if (scanner == null) {
            callback.onError(NOT_AVAILABLE, "bluetooth scanner not available");
            return;
        }
        scanner.startScan(scanCallback);
        // The flag is set only after startScan, and state listeners hear the change before the
        // page's call is answered.
        discovering = true;
        notifyState();
        callback.onSuccess(new JSONObject());
    }

    private void stopDiscovery() {
        // The scanner is fetched again. The flag is cleared even when the scanner is gone, so the
        // reported state shows no scan afterwards.
        if (discovering && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        discovering = false;
    }

    public void stopDiscovery(ResultCallback callback) {
        if (!checkOpened(callback)) {
            return;
        }
        stopDiscovery();
        notifyState();
        callback.onSuccess(new JSONObject());
    }

    public void getDevices(ResultCallback callback) {
        if (!checkOpened(callback)) {
            return;
        }
        try {
            // Every device found since the last close, in first-seen order, each with its latest
            // RSSI.
            callback.onSuccess(new JSONObject().put("devices", new JSONArray(foundDevices.values())));
        } catch (JSONException e) {
            callback.onError(SYSTEM_ERROR, e.getMessage());
        }
    }

    public void getConnectedDevices(ResultCallback callback) {
        if (!checkOpened(callback)) {
            return;
        }
        // Asks the system for GATT-connected devices instead of reading connections; these entries
        // carry no RSSI.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        JSONArray devices = new JSONArray();
        try {
            for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
                devices.put(new JSONObject().put("deviceId", device.getAddress())
                        .put("name", device.getName() == null ? "" : device.getName()));
            }
            callback.onSuccess(new JSONObject().put("devices", devices));
        } catch (JSONException e) {
            callback.onError(SYSTEM_ERROR, e.getMessage());
        }
    }

    /**
     * One callback serves every connection; devices are told apart by their address.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String deviceId = gatt.getDevice().getAddress();
            boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
            // Any state other than connected drops and closes the GATT, so a later connect builds
            // a fresh one instead of finding a dead entry.
            if (!connected) {
                connections.remove(deviceId);
                gatt.close();
            }
            // Removing the pending callback answers a connect exactly once; a link that drops
            // later only sends the event. For example, a failed attempt arrives here as not
            // connected: the page gets 10003 with the status, and listeners get connected false.
            ResultCallback pending = pendingConnects.remove(deviceId);
            if (pending != null) {
                if (connected) {
                    pending.onSuccess(new JSONObject());
                } else {
                    pending.onError(CONNECTION_FAIL, "connection failed, status " + status);
                }
            }
            try {
                JSONObject event = new JSONObject().put("deviceId", deviceId).put("connected", connected);
                for (Listener listener : connectionListeners) {
                    listener.onEvent(event);
                }
            } catch (JSONException ignored) {
                // built from plain values
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Answers only a waiting getServices; isPrimary is true for primary services and false
            // otherwise.
            ResultCallback pending = pendingServices.remove(gatt.getDevice().getAddress());
            if (pending == null) {
                return;
            }
            try {
                JSONArray services = new JSONArray();
                for (BluetoothGattService service : gatt.getServices()) {
                    services.put(new JSONObject().put("uuid", service.getUuid().toString())
                            .put("isPrimary", service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY));
                }
                pending.onSuccess(new JSONObject().put("services", services));
            } catch (JSONException e) {
                pending.onError(SYSTEM_ERROR, e.getMessage());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Removed before the status check, so a failed read also frees the key for the next
            // read.
            ResultCallback pending = pendingReads.remove(key(gatt, characteristic));
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (pending != null) {
                    pending.onError(SYSTEM_ERROR, "read failed, status " + status);
                }
                return;
            }
            // A read is answered with an empty object; the bytes reach the page only as a value
            // event to the value listeners.
            if (pending != null) {
                pending.onSuccess(new JSONObject());
            }
            notifyValue(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A write's answer carries no value and sends no value event.
            ResultCallback pending = pendingWrites.remove(key(gatt, characteristic));
            if (pending == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                pending.onSuccess(new JSONObject());
            } else {
                pending.onError(SYSTEM_ERROR, "write failed, status " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications and indications reach pages in the same event shape as read values.
            notifyValue(gatt, characteristic);
        }
    };

    private static String key(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // The service is not part of the key, so characteristics of one device that have the same
        // UUID in two services share one pending slot.
        return gatt.getDevice().getAddress() + "/" + characteristic.getUuid();
    }

    private void notifyValue(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        try {
            // For example, the bytes 0x0A and 0xFF are sent as "0aff"; a null value is sent as an
            // empty string.
            JSONObject event = new JSONObject()
                    .put("deviceId", gatt.getDevice().getAddress())
                    .put("serviceId", characteristic.getService().getUuid().toString())
                    .put("characteristicId", characteristic.getUuid().toString())
                    .put("value", toHex(characteristic.getValue()));
            for (Listener listener : valueListeners) {
                listener.onEvent(event);
            }
        } catch (JSONException ignored) {
            // built from plain values
        }
    }

    public void connect(String deviceId, ResultCallback callback) {
        if (!checkOpened(callback)) {
            return;
        }
        // checkBluetoothAddress wants upper-case letters with colons, so a lower-case address is
        // refused here with 10002.
        if (deviceId == null || !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            callback.onError(NO_DEVICE, "no device " + deviceId);
            return;
        }
        // An entry with a pending connect is an attempt in flight and is refused with 10003; an
        // entry without one counts as connected and succeeds at once.
        if (connections.containsKey(deviceId)) {
            if (pendingConnects.containsKey(deviceId)) {
                callback.onError(CONNECTION_FAIL, "connection in progress");
                return;
            }
            callback.onSuccess(new JSONObject());
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(deviceId);
        // Parked before connectGatt, so an answer that arrives at once finds its callback.
        pendingConnects.put(deviceId, callback);
        BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            pendingConnects.remove(deviceId);
            callback.onError(CONNECTION_FAIL, "connection failed");
            return;
        }
        // The entry stands during the attempt; the check above relies on it.
        connections.put(deviceId, gatt);
    }

    public void disconnect(String deviceId, ResultCallback callback) {
        // Works without checkOpened. Removing the entry first leaves nothing for
        // onConnectionStateChange to remove, and success is answered without waiting for the link
        // to drop.
        BluetoothGatt gatt = connections.remove(deviceId);
        if (gatt == null) {
            callback.onError(NO_CONNECTION, "not connected to " + deviceId);
            return;
        }
        gatt.disconnect();
        gatt.close();
        callback.onSuccess(new JSONObject());
    }

    private BluetoothGatt gatt(String deviceId, ResultCallback callback) {
        // Reports its own error and returns null; callers only need to return on null.
        if (!checkOpened(callback)) {
            return null;
        }
        BluetoothGatt gatt = connections.get(deviceId);
        if (gatt == null) {
            callback.onError(NO_CONNECTION, "not connected to " + deviceId);
        }
        return gatt;
    }

    public void getServices(String deviceId, ResultCallback callback) {
        BluetoothGatt gatt = gatt(deviceId, callback);
        if (gatt == null) {
            return;
        }
        // The list comes later from onServicesDiscovered. A false from discoverServices means no
        // discovery started, so the parked callback is taken back.
        pendingServices.put(deviceId, callback);
        if (!gatt.discoverServices()) {
            pendingServices.remove(deviceId);
            callback.onError(SYSTEM_ERROR, "service discovery failed");
        }
    }

    public void getCharacteristics(String deviceId, String serviceId, ResultCallback callback) {
        BluetoothGatt gatt = gatt(deviceId, callback);
        if (gatt == null) {
            return;
        }
        // Answered at once from the GATT's cached services, so getServices must have finished
        // first; before that, getService finds nothing and the page gets 10004.
        BluetoothGattService service = service(gatt, serviceId, callback);
        if (service == null) {
            return;
        }
        try {
            JSONArray characteristics = new JSONArray();
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                // write counts either write type. For example, properties 0x12 (read 0x02 plus
                // notify 0x10) give read and notify true, write and indicate false.
                characteristics.put(new JSONObject().put("uuid", c.getUuid().toString())
                        .put("properties", new JSONObject()
                                .put("read", (p & BluetoothGattCharacteristic.PROPERTY_READ) != 0)
                                .put("write", (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0)
                                .put("notify", (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
                                .put("indicate", (p & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)));
            }
            callback.onSuccess(new JSONObject().put("characteristics", characteristics));
        } catch (JSONException e) {
            callback.onError(SYSTEM_ERROR, e.getMessage());
        }
    }

    private static BluetoothGattService service(BluetoothGatt gatt, String serviceId, ResultCallback callback) {
        BluetoothGattService service = null;
        try {
            // UUID.fromString wants the full 36-character form; a short form such as "180D", or
            // any malformed text, throws and is reported as no such service.
            service = gatt.getService(UUID.fromString(serviceId));
        } catch (RuntimeException ignored) {
            // not a UUID: no such service
        }
        if (service == null) {
            callback.onError(NO_SERVICE, "no service " + serviceId);
        }
        return service;
    }

    private BluetoothGattCharacteristic characteristic(String deviceId, String serviceId, String characteristicId,
                                                       ResultCallback callback) {
        BluetoothGatt gatt = gatt(deviceId, callback);
        // Each step reports its own failure, so a failing chain gives the page exactly one error:
        // no connection, no service or no characteristic.
        BluetoothGattService service = gatt == null ? null : service(gatt, serviceId, callback);
        if (service == null) {
            return null;
        }
        BluetoothGattCharacteristic characteristic = null;
        try {
            characteristic = service.getCharacteristic(UUID.fromString(characteristicId));
        } catch (RuntimeException ignored) {
            // not a UUID: no such characteristic
        }
        if (characteristic == null) {
            callback.onError(NO_CHARACTERISTIC, "no characteristic " + characteristicId);
        }
        return characteristic;
    }

    public void read(String deviceId, String serviceId, String characteristicId, ResultCallback callback) {
        BluetoothGattCharacteristic c = characteristic(deviceId, serviceId, characteristicId, callback);
        if (c == null) {
            return;
        }
        // Checked against the characteristic's own properties before anything is queued, giving
        // 10007.
        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            callback.onError(PROPERTY_NOT_SUPPORT, "read not supported");
            return;
        }
        BluetoothGatt gatt = connections.get(deviceId);
        // Only one read per key at a time; a second read is refused with 10008 until the first is
        // answered.
        if (pendingReads.containsKey(key(gatt, c))) {
            callback.onError(SYSTEM_ERROR, "read in progress");
            return;
        }
        pendingReads.put(key(gatt, c), callback);
        if (!gatt.readCharacteristic(c)) {
            pendingReads.remove(key(gatt, c));
            callback.onError(SYSTEM_ERROR, "read failed");
        }
    }

    public void write(String deviceId, String serviceId, String characteristicId, byte[] value, ResultCallback callback) {
        BluetoothGattCharacteristic c = characteristic(deviceId, serviceId, characteristicId, callback);
        if (c == null) {
            return;
        }
        if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            callback.onError(PROPERTY_NOT_SUPPORT, "write not supported");
            return;
        }
        BluetoothGatt gatt = connections.get(deviceId);
        // The value rides on the characteristic object and goes out with the next
        // writeCharacteristic; the answer comes from onCharacteristicWrite.
        c.setValue(value);
        pendingWrites.put(key(gatt, c), callback);
        if (!gatt.writeCharacteristic(c)) {
            pendingWrites.remove(key(gatt, c));
            callback.onError(SYSTEM_ERROR, "write failed");
        }
    }

    /** Writes a long value (a print job) in pieces of 20 bytes, one after the other. */
    public void writeInPieces(final String deviceId, final String serviceId, final String characteristicId,
                              final byte[] value, final ResultCallback callback) {
        final List<byte[]> pieces = new ArrayList<>();
        // For example, 45 bytes give pieces of 20, 20 and 5; an empty value gives no pieces and
        // succeeds without writing.
        for (int i = 0; i < value.length; i += 20) {
            byte[] piece = new byte[Math.min(20, value.length - i)];
            System.arraycopy(value, i, piece, 0, piece.length);
            pieces.add(piece);
        }
        writeNext(deviceId, serviceId, characteristicId, pieces, 0, callback);
    }

    private void writeNext(final String deviceId, final String serviceId, final String characteristicId,
                           final List<byte[]> pieces, final int index, final ResultCallback callback) {
        if (index >= pieces.size()) {
            callback.onSuccess(new JSONObject());
            return;
        }
        // The next piece goes only after the previous write is answered, which keeps one write per
        // key pending; the first error ends the job and later pieces are not sent.
        write(deviceId, serviceId, characteristicId, pieces.get(index), new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                writeNext(deviceId, serviceId, characteristicId, pieces, index + 1, callback);
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.onError(errorCode, message);
            }
        });
    }

    public void setNotify(String deviceId, String serviceId, String characteristicId, boolean enable,
                          ResultCallback callback) {
        BluetoothGattCharacteristic c = characteristic(deviceId, serviceId, characteristicId, callback);
        if (c == null) {
            return;
        }
        int p = c.getProperties();
        if ((p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            callback.onError(PROPERTY_NOT_SUPPORT, "notify not supported");
            return;
        }
        BluetoothGatt gatt = connections.get(deviceId);
        // Turns on local delivery; the descriptor write then asks the device itself.
        gatt.setCharacteristicNotification(c, enable);
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            // When both are offered, notification is preferred over indication.
            descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        // Success comes right after the descriptor write is started; with no descriptor, only
        // local delivery changes.
        callback.onSuccess(new JSONObject());
    }

    public static String toHex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            for (byte b : value) {
                // Masking with 0xff keeps negative bytes at two digits: (byte) -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        return sb.toString();
    }

    /** A hex string ("0a1b") as bytes; null when it is no hex string. */
    public static byte[] fromHex(String hex) {
        // An odd length cannot make whole bytes; an empty string gives an empty array.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            // Character.digit gives -1 for a non-hex character and accepts upper case. For
            // example, "0a1b" gives 0*16+10 = 10 and 1*16+11 = 27.
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high * 16 + low);
        }
        return bytes;
    }
}

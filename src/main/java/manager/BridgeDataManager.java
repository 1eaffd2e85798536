/*
 * Lets pages list the paired devices, write text to one of them over a single RFCOMM serial
 * connection, and close that connection. All socket work runs on one background thread, so
 * connecting, writing and closing never overlap and the socket field is only touched there.
 * writeBluetoothData reuses the open socket when it leads to the same address; otherwise it closes
 * that socket and connects anew. Each connect and close is reported to the registered listeners as
 * a deviceId/connected event.
 */
package manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.WriteBluetoothDeviceData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bluetooth.BleManager;
import callback.ResultCallback;

/**
 * Classic Bluetooth for pages: the paired (bonded) devices, one serial-port connection to a
 * paired device that pages write text to, and closing it. Connection changes go to the
 * listeners pages register.
 */
@SuppressLint("MissingPermission")
public final class BridgeDataManager {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final BridgeDataManager INSTANCE = new BridgeDataManager();

    /**
     * Single thread: connect() blocks, and running every socket step here keeps the steps in call
     * order without locks.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write, so pages can register from any thread while the io thread walks the list.
     */
    private final List<BleManager.Listener> connectionListeners = new CopyOnWriteArrayList<>();
    private BluetoothSocket socket;

    public static BridgeDataManager getInstance() {
        return INSTANCE;
    }

    public void addConnectionListener(BleManager.Listener listener) {
        connectionListeners.add(listener);
    }

    /**
     * Reports NOT_AVAILABLE through the callback and returns null when the device has no adapter
     * or it is off; callers stop on null.
     */
    private static BluetoothAdapter adapter(ResultCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onError(BleManager.NOT_AVAILABLE, "bluetooth adapter not available");
            return null;
        }
        return adapter;
    }

    /** Sends the text to the paired device, connecting to it first when needed. */
    public void writeBluetoothData(final WriteBluetoothDeviceData data, final ResultCallback callback) {
        final BluetoothAdapter adapter = adapter(callback);
        if (adapter == null) {
            return;
        }
        // These checks run before queuing, so their errors reach the callback on the caller's
        // thread, while later results come from the io thread.
        if (data == null || data.deviceId == null || !BluetoothAdapter.checkBluetoothAddress(data.deviceId)) {
            callback.onError(BleManager.NO_DEVICE, "no device");
            return;
        }
        io.execute(() -> {
            try {
                // Reconnect when there is no socket, it dropped, or it leads elsewhere. With a
                // socket to A and a write for B, A is closed (listeners get A false) and B is
                // connected (B true).
                if (socket == null || !socket.isConnected()
                        || !socket.getRemoteDevice().getAddress().equals(data.deviceId)) {
                    close();
                    BluetoothDevice device = adapter.getRemoteDevice(data.deviceId);
                    socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    socket.connect();
                    notifyConnection(data.deviceId, true);
                }
                OutputStream out = socket.getOutputStream();
                // A null text writes zero bytes yet still reports success.
                out.write((data.data == null ? "" : data.data).getBytes(StandardCharsets.UTF_8));
                out.flush();
                callback.onSuccess(new JSONObject());
            } catch (IOException e) {
                // A failed connect or write drops the socket, so the next call connects from
                // scratch.
                close();
                callback.onError(BleManager.CONNECTION_FAIL, e.getMessage());
            }
        });
    }

    /** The paired devices (bluetooth.getBondDevice). */
    public void writeData(ResultCallback callback) {
        BluetoothAdapter adapter = adapter(callback);
        if (adapter == null) {
            return;
        }
        try {
            JSONArray devices = new JSONArray();
            // Each entry is {deviceId: address, name}, with a missing name becoming an empty
            // string.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.put(new JSONObject().put("deviceId", device.getAddress())
                        .put("name", device.getName() == null ? "" : device.getName()));
            }
            callback.onSuccess(new JSONObject().put("devices", devices));
        } catch (JSONException e) {
            callback.onError(BleManager.SYSTEM_ERROR, e.getMessage());
        }
    }

    /** Closes the connection to the paired device (bluetooth.closeBluetoothConnection). */
    public void readData(ResultCallback callback) {
        io.execute(() -> {
            close();
            callback.onSuccess(new JSONObject());
        });
    }

    private void close() {
        if (socket == null) {
            return;
        }
        // The address is read before closing, for the disconnect event sent once the field is
        // cleared.
        String deviceId = socket.getRemoteDevice().getAddress();
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        socket = null;
        notifyConnection(deviceId, false);
    }

    private void notifyConnection(String deviceId, boolean connected) {
        try {
            JSONObject event = new JSONObject().put("deviceId", deviceId).put("connected", connected);
            for (BleManager.Listener listener : connectionListeners) {
                listener.onEvent(event);
            }
        } catch (JSONException ignored) {
            // built from plain values
        }
    }
}

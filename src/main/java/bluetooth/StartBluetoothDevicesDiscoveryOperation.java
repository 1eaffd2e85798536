package bluetooth;

/** bluetooth.startBluetoothDevicesDiscovery: scans for low energy devices. */
public class StartBluetoothDevicesDiscoveryOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().startDiscovery(reply());
    }
}

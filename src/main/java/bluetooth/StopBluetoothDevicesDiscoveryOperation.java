package bluetooth;

/** bluetooth.stopBluetoothDevicesDiscovery */
public class StopBluetoothDevicesDiscoveryOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().stopDiscovery(reply());
    }
}

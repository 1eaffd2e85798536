package bluetooth;

/** bluetooth.getConnectedBluetoothDevices */
public class GetConnectedBluetoothDevicesOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().getConnectedDevices(reply());
    }
}

package bluetooth;

/** bluetooth.getBluetoothDevices: the devices found since discovery started. */
public class GetBluetoothDevicesOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().getDevices(reply());
    }
}

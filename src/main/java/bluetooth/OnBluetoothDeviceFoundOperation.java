package bluetooth;

/** bluetooth.onBluetoothDeviceFound: devices found by the discovery; each event is sent on the page's callback. */
public class OnBluetoothDeviceFoundOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().addDeviceFoundListener(this::success);
    }
}

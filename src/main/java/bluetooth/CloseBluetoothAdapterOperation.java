package bluetooth;

/** bluetooth.closeBluetoothAdapter: ends discovery and every connection. */
public class CloseBluetoothAdapterOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().close(reply());
    }
}

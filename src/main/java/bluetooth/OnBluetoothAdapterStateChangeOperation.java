package bluetooth;

/** bluetooth.onBluetoothAdapterStateChange: the adapter's state each event is sent on the page's callback. */
public class OnBluetoothAdapterStateChangeOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().addStateListener(this::success);
    }
}

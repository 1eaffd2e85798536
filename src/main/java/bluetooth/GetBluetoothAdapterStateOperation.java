package bluetooth;

/** bluetooth.getBluetoothAdapterState: whether the adapter is available and discovering. */
public class GetBluetoothAdapterStateOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().getState(reply());
    }
}

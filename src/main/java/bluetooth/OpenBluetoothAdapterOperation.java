package bluetooth;

/** bluetooth.openBluetoothAdapter: starts the page's use of the Bluetooth adapter. */
public class OpenBluetoothAdapterOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().open(config.AppContextHolder.getContext(), reply());
    }
}

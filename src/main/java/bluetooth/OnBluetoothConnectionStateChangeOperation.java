package bluetooth;

import manager.BridgeDataManager;

/** bluetooth.onBluetoothConnectionStateChange: the paired device's connection, made or lost; each event is sent on the page's callback. */
public class OnBluetoothConnectionStateChangeOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        BridgeDataManager.getInstance().addConnectionListener(this::success);
    }
}

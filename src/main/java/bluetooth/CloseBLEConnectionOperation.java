package bluetooth;

/** bluetooth.closeBLEConnection */
public class CloseBLEConnectionOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().disconnect(orEmpty(params).deviceId, reply());
    }
}

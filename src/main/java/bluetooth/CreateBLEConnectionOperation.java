package bluetooth;

/** bluetooth.createBLEConnection: connects to the device deviceId. */
public class CreateBLEConnectionOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().connect(orEmpty(params).deviceId, reply());
    }
}

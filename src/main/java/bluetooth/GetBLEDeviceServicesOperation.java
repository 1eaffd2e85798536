package bluetooth;

/** bluetooth.getBLEDeviceServices: the services of a connected device. */
public class GetBLEDeviceServicesOperation extends BleOperation {

    @Override
    protected void handleData(Params params) {
        ble().getServices(orEmpty(params).deviceId, reply());
    }
}
